/*
 * Process-wide mutable state kept in public static fields: keys and identifiers, the current role
 * and server, account and binding flags, support and community links, device details and payment
 * channel values. Nothing in this class is synchronized or saved. EraStringData.initMcSdkData
 * fills several of these fields from resources.
 */
package com.prinovan.sdk.param;

public class EraParams {
    /**
     * These fields start as null, unlike the role fields below, which start as empty strings.
     */
    public static String APPS_FLYER_KEY, APPLOVIN_KEY, mcSdkOrderId, bundleId, AndroidId, SDK_APP_ID, GaId, mcSku, mcPrice, afId;//监测码
    /**
     * Only UpdateNow has an initializer, but all three start as false either way.
     */
    public static boolean changeUser, enableHeartReport, UpdateNow = false;//切换账号
    public static String roleName="", roleId="", roleLevel="", payLevel="", serverId="", serverName="";//角色信息
    /**
     * initMcSdkData adds SDK_APP_ID to WORK_URL once it is read; the init reply may replace it.
     */
    public static final String WORK_URL = "https://www.gamevendor.example/service.html?platform=and&game=";
    /**
     * Starts as the bare prefix until initMcSdkData appends the app id.
     */
    public static String WorkUrl = WORK_URL;
    public static String FanUrl = "https://www.facebook.com/samplegamepage";//粉丝团
    public static String MessengerUrl = "https://m.me/samplegamepage";//messenger
    public static String EMAIL = "contact@gamevendor.example";//邮箱
    public static String PlaySession = "";//PlaySessionId
    public static long vCode;
    public static String manufacturer, osVersion;
    public static boolean openFacebookLogin = true, sdkLogEnable = false;
    public static String userName, userPwd, userUid;
    public static boolean BIND_EMAIL, BIND_EMAIL_SUCCESS, BIND_FACEBOOK, BIND_GOOGLE;
    public static String phoneLanguage = "zh_ft";

    public static boolean enableShowMediationDebugger = false;

    public static String PsyChannel = "35";
    public static String PsyType = "samsung";

    public static String sdkRewardUitId = "";
}
