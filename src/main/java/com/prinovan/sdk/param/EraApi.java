/*
 * Constants for server calls. It holds the two literals that mark a successful reply and the three
 * hosts used for requests, event reporting and translation. It also holds dotted method names that
 * select a server action, such as init, several login kinds, order creation, version check, email
 * binding and password reset, game entry and payment notification.
 */
package com.prinovan.sdk.param;

public class EraApi {
    /**
     * These two are not final, so any code can reassign them at run time.
     */
    public static String HTTP_OK = "1";
    public static String HTTP_SUCCESS = "success";

    public static final String BASE_URL = "https://mp.gamevendor.example";
    public static final String ERA_ES_URL = "https://receiver.gamevendor.example";
    public static final String ERA_TRANSLATE = "https://wap.gamevendor.example/google/googleTranslate.php";

    /**
     * From here down the values are dotted method names, not URLs.
     */
    public static final String ERA_JH_GAME = "sdk.hdycsdk.initsdk";
    public static final String ERA_THIRD_LOGIN = "sdk.hdycsdk.silentLogin";
    public static final String ERA_QK_LOGIN = "sdk.hdycsdk.quickLoginNew";
    public static final String ERA_SUPER_LOGIN = "sdk.hdycsdk.guestLogin";
    public static final String ERA_FOR_ORDER = "sdk.hdycsdk.fororder";
    public static final String ERA_UP_GAME = "sdk.hdycsdk.versionUpdate";
    public static final String ERA_EMAIL_BIND = "sdk.hdycsdk.bindEmail";
    public static final String ERA_EMAIL_CODE = "sdk.hdycsdk.sendEmailCode";
    public static final String ERA_EMAIL_PWD = "sdk.hdycsdk.updatePwdByEmail";
    public static final String ERA_BIND_THIRD = "sdk.hdycsdk.silentLoginBind";
    public static final String ERA_UPLOAD_GAME = "sdk.hdycsdk.entergame";
    public static final String ERA_PSY_TZ = "sdk.pay.notificationSamsung";
    public static final String ERA_SUPER_BD = "sdk.pay.notificationSamsung";
}
