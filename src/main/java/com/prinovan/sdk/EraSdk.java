/*
 * A single shared EraSdk object drives a game SDK: it gathers device and app identifiers into the
 * static EraParams holder, sends an activation request and a version check, and reports the init
 * result through the stored EraCallBack. Login chooses among the login screen after a logout, a
 * login with stored credentials, and a device-based quick login. Each path writes the returned uid
 * and bind flags into EraParams and passes a username/sid/uid JSON string to loginCallback.
 * Payment opens EraH5PayActivity, which calls back into createOrder to get an order id and store
 * SKU. The remaining methods wrap analytics events, role reporting, translation, language choice,
 * sharing, the screen-capture flag and a five-second deep-link wait. Several entry points
 * overwrite mEraActivity, and later calls read the EraParams fields that eraInit fills, such as
 * AndroidId and UpdateNow.
 */
package com.prinovan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.prinovan.sdk.bean.EraOrderBean;
import com.prinovan.sdk.bean.EraPsyBean;
import com.prinovan.sdk.bean.EraRoleBean;
import com.prinovan.sdk.callback.EraCallBack;
import com.prinovan.sdk.callback.EraDeeplinkCallback;
import com.prinovan.sdk.callback.EraHttpCallback;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
import com.prinovan.sdk.callback.EraPhotoCallback;
import com.prinovan.sdk.callback.EraReviewCallback;
import com.prinovan.sdk.callback.EraShareCallback;
import com.prinovan.sdk.callback.EraTransCallBack;
import com.prinovan.sdk.callback.EraUserCallback;
import com.prinovan.sdk.db.EraSqlite;
import com.prinovan.sdk.event.AppFlyEvent;
import com.prinovan.sdk.event.EventKey;
import com.prinovan.sdk.helper.AppLovinHelper;
import com.prinovan.sdk.language.LanguageType;
import com.prinovan.sdk.language.MultiLanguageUtil;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.param.EraStringData;
import com.prinovan.sdk.share.EraShareDialog;
import com.prinovan.sdk.share.EraShareManager;
import com.prinovan.sdk.ui.EraBindActivity;
import com.prinovan.sdk.ui.EraH5PayActivity;
import com.prinovan.sdk.ui.EraLoginActivity;
import com.prinovan.sdk.ui.dialog.EraComDialog;
import com.prinovan.sdk.ui.dialog.EraUpDialog;
import com.prinovan.sdk.ui.dialog.ServicesDialog;
import com.prinovan.sdk.ui.http.EraHeartProxy;
import com.prinovan.sdk.ui.http.EraLoadProxy;
import com.prinovan.sdk.ui.http.EraProxy;
import com.prinovan.sdk.ui.http.EraTranProxy;
import com.prinovan.sdk.ui.http.EraUpProxy;
import com.prinovan.sdk.ui.http.EsEventProxy;
import com.prinovan.sdk.ui.load.EraLoading;
import com.prinovan.sdk.utils.DoubleClickSdkUtil;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.EraDeviceUtil;
import com.prinovan.sdk.utils.EraImageUtils;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.MD5;
import com.prinovan.sdk.utils.NetWorkUtil;
import com.prinovan.sdk.utils.SharePerUtils;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ToastUtil;
import com.safedk.android.utils.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the SDK's public API as instance methods of one object, reached only through
 * getInstance; most state lives in EraParams statics or in the callback fields below.
 */
public class EraSdk {
    /**
     * Lock object used only while the first instance is being created in getInstance.
     */
    private static final Object OBJECT = new Object();
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static EraSdk eraSdk;
    /**
     * Local account store. eraInit creates it, and saveUserInfo creates it if a login saves
     * credentials before eraInit has run.
     */
    EraSqlite eraSqlite;

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static EraSdk getInstance() {
        if (eraSdk == null) {
            synchronized (OBJECT) {
                if (eraSdk == null) {
                    eraSdk = new EraSdk();
                }
            }
        }
        return eraSdk;
    }

    private static final String TAG = "EraSdk";
    /**
     * Activity most recently passed to eraInit, eraLogin, eraPoy, eraLogout or eraExit;
     * eraDeepLink sets it only when it is still null. showSdkUi, eraActive and the deep-link
     * handler use it as their context.
     */
    private Activity mEraActivity;
    /**
     * Receives exactly the init outcome: the failure paths below or the success or "Up" result of
     * the async version check in eraUpSdk.
     */
    public EraCallBack initCallback;

    /**
     * Functional Description: SDK 初始化接口,初始化成功后，可获取配置配置中的配置
     * @param activity activity
     * @param initCallBack 回调接口
     */
    public void eraInit(Activity activity, EraCallBack initCallBack) {
        // initCallback is not assigned yet on the null-activity path, so that failure goes to the
        // callback passed in.
        if (activity != null) {
            mEraActivity = activity;
            initCallback = initCallBack;
            boolean hasNetWork = NetWorkUtil.isNetWork(activity);
            if (hasNetWork) {
                try {
                    // Clearing changeUser makes the first eraLogin after init take the automatic
                    // login path instead of opening the login screen.
                    EraParams.changeUser = false;
                    EraStringData.initMcSdkData(mEraActivity);
                    EraParams.afId = AppFlyEvent.getInstance().getFlyerId(mEraActivity);
                    EraParams.vCode = EraAppUtil.getAppVersionCode(mEraActivity);
                    EraParams.bundleId = EraAppUtil.getAppPackName(mEraActivity);
                    EraParams.AndroidId = EraDeviceUtil.getUdid(activity);
                    EraParams.GaId = EraDeviceUtil.getGoogleAiD(activity);
                    EraParams.osVersion = "Android " + Build.VERSION.RELEASE;
                    // A fresh random session id is made on every eraInit call, so a second init
                    // starts a new session.
                    EraParams.PlaySession = UUID.randomUUID().toString();
                    EraParams.phoneLanguage = EraAppUtil.getLanguage(activity);
                    // Reset before the version check; eraLogin rejects with "Up" while this is
                    // true, and eraUpSdk sets it when an update is required.
                    EraParams.UpdateNow = false;

                    eraSqlite = new EraSqlite(activity);
                    // eraActive and eraUpSdk both start async requests. Only the version check
                    // decides whether initCallback hears success or failure, so a failed
                    // activation does not fail init.
                    eraActive();
                    eraUpSdk(activity);
                    AppLovinHelper.getInstance().initialize(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    initCallback.onInitFail(e.getMessage());
                }
            } else {
                // Without a network nothing is gathered or sent; the user sees a toast and the
                // caller gets the same localized text as the failure reason.
                ToastUtil.toast(mEraActivity, mEraActivity.getResources().getString(R.string.era_network_err));
                initCallback.onInitFail(mEraActivity.getResources().getString(R.string.era_network_err));
            }
        } else {
            initCallBack.onInitFail("参数为空");
        }
    }


    /**
     * Any non-empty response body is treated as the address to update from. The caller is told
     * onInitFail("Up") and a blocking dialog is shown. An empty body, a parse exception or a
     * failed request all count as "no update" and report onInitSuccess.
     */
    private void eraUpSdk(Activity activity) {
        EraUpProxy.getInstance().getResult(activity, "upSdk", "sdk.hdycsdk.versionUpdate", new EraHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!StringUtil.isEmpty(result)) {
                        EraParams.UpdateNow = true;
                        initCallback.onInitFail("Up");
                        showUpDialog(activity, result);
                    } else {
                        EraParams.UpdateNow = false;
                        initCallback.onInitSuccess();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    EraParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onFail(String msg) {
                try {
                    EraParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog's action opens the result string in a browser. If the dialog cannot be shown,
     * init is reported successful and UpdateNow is cleared, so eraLogin is not left blocked.
     */
    private void showUpDialog(Activity activity, String result) {
        try {
            new EraUpDialog(activity, () -> EraAppUtil.openUpBrowser(activity, result)).show();
        } catch (Exception e) {
            e.printStackTrace();
            initCallback.onInitSuccess();
            EraParams.UpdateNow = false;
        }
    }


    /**
     * Functional Description: SDK 激活接口,初始化时调用。其中EraParams用来保存配置中的部分信息，包含客服邮箱地址、工单地址、fb社区地址、fb客服地址等。
     */
    public void eraActive() {
        // The start event and report go out before the request, so a matching success or failure
        // event can be paired with them later.
        eraCustomEvent(EventKey.eventKey1);
        eraEsEventReport(mEraActivity, "sdk_active_start", "");
        // The request body comes from getInitJson and holds only the udid.
        EraProxy.getInstance().getResult(mEraActivity, "mcActive", getInitJson(), "sdk.hdycsdk.initsdk", new EraHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A missing "data" object throws here and skips every field and the success
                    // events below; the failure event is sent only from onFail.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Each config field is copied only when present and non-empty, so an absent
                    // field keeps whatever EraParams already held.
                    if (data.has("work_url") && !StringUtil.isEmpty(data.getString("work_url"))) {
                        EraParams.WorkUrl = data.getString("work_url");
                    }

                    if (data.has("fbmsg") && !StringUtil.isEmpty(data.getString("fbmsg"))) {
                        EraParams.MessengerUrl = data.getString("fbmsg");
                    }

                    if (data.has("fbfans") && !StringUtil.isEmpty(data.getString("fbfans"))) {
                        EraParams.FanUrl = data.getString("fbfans");
                    }

                    if (data.has("email") && !StringUtil.isEmpty(data.getString("email"))) {
                        EraParams.EMAIL = data.getString("email");
                    }

                    if (data.has("fb_isopen") && !StringUtil.isEmpty(data.getString("fb_isopen"))) {
                        // Only the exact string "1" enables the flag. For example "0" or "true"
                        // sets false, while an absent or empty field leaves the previous value.
                        EraParams.openFacebookLogin = "1".equals(data.getString("fb_isopen"));
                    }
                    if (data.has("enableHeartReport") && !StringUtil.isEmpty(data.getString("enableHeartReport"))) {
                        // This flag gates the EraHeartProxy calls in eraOnResume, eraOnStop and
                        // eraOnDestroy.
                        EraParams.enableHeartReport = "1".equals(data.getString("enableHeartReport"));
                    }
                    // Success is reported only after every field has been parsed without an
                    // exception.
                    eraEsEventReport(mEraActivity, "sdk_active_success", "");
                    eraCustomEvent(EventKey.eventKey2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                try {
                    eraCustomEvent(EventKey.eventKey3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps className and errMsg in a JSON object and sends its string as the properties, with
     * errType as the event name. For example the deep-link timeout sends event "deep_link_timeout"
     * with {"class_name":"handler","err_msg":"time out"}.
     */
    public void privateEsEventReport(Activity activity, String className, String errType, String errMsg) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("class_name", className);
            properties.put("err_msg", errMsg);
            eraEsEventReport(activity, errType, properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string if building the JSON fails, and the request is still sent with that
     * body.
     */
    private String getInitJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Set by eraLogin only after the activity, double-click, update and network checks pass. The
     * quick, auto and screen login paths report through it, so earlier rejections leave the
     * previous callback in place.
     */
    public EraCallBack loginCallback;

    /**
     * Functional Description: SDK 登陆接口。
     * @param activity activity
     * @param loginCallBack 监听接口回调
     */
    public void eraLogin(Activity activity, EraCallBack loginCallBack) {
        // The event is sent before any check, so rejected and ignored attempts are counted too.
        eraCustomEvent(EventKey.eventKey4);
        if (activity != null) {
            // A repeated tap returns without any callback.
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            if (!EraParams.UpdateNow) {
                mEraActivity = activity;
                //判断网络是否可以使用
                if (NetWorkUtil.isNetWork(mEraActivity)) {
                    loginCallback = loginCallBack;
                    // changeUser is set when a logout is confirmed. The next login then shows the
                    // login screen once and clears the flag, so later logins go back to automatic.
                    if (EraParams.changeUser) {
                        EraLogUtil.i(TAG, "eraLogin :changeUser");
                        EraParams.changeUser = false;
                        showSdkUi();
                    } else {
                        // An account flagged as stored with both name and password non-empty logs
                        // in automatically; a flagged account missing either value falls back to
                        // quick login, the same as having no account.
                        if (SharePerUtils.haveAccount(mEraActivity)) {
                            EraLogUtil.i(TAG, "eraLogin :Auto login");
                            if (StringUtil.isAllNotEmpty(SharePerUtils.userName(mEraActivity), SharePerUtils.userPwd(mEraActivity))) {
                                eraAutoLogin(mEraActivity, SharePerUtils.userName(mEraActivity), SharePerUtils.userPwd(mEraActivity));
                            } else {
                                eraQuickLogin(mEraActivity);
                            }
                        } else {
                            EraLogUtil.i(TAG, "eraLogin :no haveAccount");
                            eraQuickLogin(mEraActivity);
                        }
                    }
                } else {
                    ToastUtil.toast(mEraActivity, mEraActivity.getResources().getString(R.string.era_network_err));
                    loginCallBack.onLoginFail("网络不可用");
                }
            } else {
                loginCallBack.onLoginFail("Up");
            }
        } else {
            loginCallBack.onLoginFail("参数为空");
        }
    }

    /**
     * Device-based login. The udid and gaid are sent; a response with user_name, password and sid
     * all non-empty is saved as the account and returned to the game. Anything else, including a
     * parse error or a failed request, opens the login screen without calling onLoginFail.
     */
    private void eraQuickLogin(Activity activity) {
        if (activity != null) {
            eraCustomEvent(EventKey.eventKey5);
            EraProxy.getInstance().getResult(activity, "QkLogin", getQuickLoginJson(), "sdk.hdycsdk.quickLoginNew", new EraHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jobj = jsonObject.getJSONObject("data");
                        String auto_user_name = jobj.optString("user_name");
                        String auto_sid = jobj.optString("sid");
                        String auto_password = jobj.optString("password");
                        // uid is stored before the completeness check, so it stays set even when
                        // the flow falls back to the login screen.
                        EraParams.userUid = jobj.optString("uid");

                        if (jobj.has("isBindEmail")) {
                            // optInt gives 0 for an absent or non-numeric value, and
                            // String.valueOf of an int is never empty, so the flag is true only
                            // for the number 1: 1 gives "1" and true, while "yes" gives "0" and
                            // false.
                            String check = String.valueOf(jobj.optInt("isBindEmail"));
                            if (!StringUtil.isEmpty(check)) {
                                EraParams.BIND_EMAIL = !StringUtil.isEmpty(check) && "1".equals(check);
                            }
                        }
                        if (jobj.has("isBindFb")) {
                            String check = String.valueOf(jobj.optInt("isBindFb"));
                            if (!StringUtil.isEmpty(check)) {
                                EraParams.BIND_FACEBOOK = !StringUtil.isEmpty(check) && "1".equals(check);
                            }
                        }
                        if (jobj.has("isBindGoogle")) {
                            String check = String.valueOf(jobj.optInt("isBindGoogle"));
                            if (!StringUtil.isEmpty(check)) {
                                EraParams.BIND_GOOGLE = !StringUtil.isEmpty(check) && "1".equals(check);
                            }
                        }

                        if (StringUtil.isAllNotEmpty(auto_user_name, auto_password, auto_sid)) {
                            eraCustomEvent(EventKey.eventKey6);
                            EraParams.userName = auto_user_name;
                            EraParams.userPwd = auto_password;
                            // Called through getInstance, which returns this same object. The
                            // register event reads EraParams.userName and userUid, so it must come
                            // after both are set.
                            EraSdk.getInstance().eraUserRegister("Quick");
                            // Saving the returned credentials makes the next eraLogin take the
                            // auto-login path with them.
                            saveUserInfo(activity, EraParams.userName, EraParams.userPwd);
                            try {
                                JSONObject login_json = new JSONObject();
                                login_json.put("username", auto_user_name);
                                login_json.put("sid", auto_sid);
                                login_json.put("uid", EraParams.userUid);
                                // The game receives a JSON string with username, sid and uid;
                                // eventKey8 is sent only after the callback returns without a JSON
                                // error.
                                loginCallback.onLoginSuccess(login_json.toString());
                                eraCustomEvent(EventKey.eventKey8);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        } else {
                            showSdkUi();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The server or transport message is shown as a toast, and the user can still
                    // sign in through the login screen.
                    try {
                        eraCustomEvent(EventKey.eventKey7);
                        ToastUtil.toast(activity, msg);
                        showSdkUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }
            });

        } else {
            // Reports through loginCallback, which eraLogin has already set before calling here.
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * Marks the request as not coming from a guest button and adds gaid only when one was
     * obtained; an exception yields an empty body.
     */
    private String getQuickLoginJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", EraParams.AndroidId);
            json.put("clickGuest", "0");
            if (!StringUtil.isEmpty(EraParams.GaId)) {
                json.put("gaid", EraParams.GaId);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Logs in with the stored name and password. The server's login_days value drives the
     * retention event, and the passed credentials are saved again. The game gets username/sid/uid
     * only when user_name and sid come back non-empty; otherwise the login screen opens.
     */
    private void eraAutoLogin(Activity activity, String auto_login_user_name, String auto_login_user_pwd) {
        if (activity != null) {
            eraCustomEvent(EventKey.eventKey9);
            EraProxy.getInstance().getResult(activity, "AutoLogin", getLoginJson(auto_login_user_name, auto_login_user_pwd), "sdk.hdycsdk.guestLogin", new EraHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jobj = jsonObject.getJSONObject("data");
                        // login_days is read with optString, so a missing field gives "" and falls
                        // to the default branch of eraEventUserLogin.
                        eraEventUserLogin(jobj.optString("login_days"));
                        EraParams.userUid = jobj.optString("uid");
                        // The credentials that were sent, not values from the response, become the
                        // session's user name and password.
                        EraParams.userName = auto_login_user_name;
                        EraParams.userPwd = auto_login_user_pwd;

                        saveUserInfo(activity, EraParams.userName, EraParams.userPwd);
                        eraCustomEvent(EventKey.eventKey10);

                        String user_name = jobj.optString("user_name");
                        String user_sid = jobj.optString("sid");
                        String check_mail = String.valueOf(jobj.optInt("isBindEmail"));
                        String check_fb = String.valueOf(jobj.optInt("isBindFb"));
                        String check_google = String.valueOf(jobj.optInt("isBindGoogle"));
                        // Unlike quick login, these flags are always overwritten: an absent field
                        // reads as 0 and clears the flag.
                        EraParams.BIND_EMAIL = !StringUtil.isEmpty(check_mail) && "1".equals(check_mail);
                        EraParams.BIND_FACEBOOK = !StringUtil.isEmpty(check_fb) && "1".equals(check_fb);
                        EraParams.BIND_GOOGLE = !StringUtil.isEmpty(check_google) && "1".equals(check_google);
                        if (StringUtil.isAllNotEmpty(user_name, user_sid)) {
                            JSONObject login_json = new JSONObject();
                            try {
                                login_json.put("username", user_name);
                                login_json.put("sid", user_sid);
                                login_json.put("uid", EraParams.userUid);
                                loginCallback.onLoginSuccess(login_json.toString());
                                eraCustomEvent(EventKey.eventKey12);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSdkUi();
                            }
                        } else {
                            showSdkUi();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }

                @Override
                public void onFail(String msg) {
                    try {
                        eraCustomEvent(EventKey.eventKey11);
                        ToastUtil.toast(activity, msg);
                        showSdkUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSdkUi();
                    }
                }
            });
        } else {
            loginCallback.onLoginFail("参数为空");
        }
    }

    /**
     * Does nothing unless the activity is non-null and both strings are non-empty. Otherwise it
     * writes the account to shared preferences, passing the user name twice, and inserts a row
     * into the local SQLite store.
     */
    private void saveUserInfo(Activity activity, String auto_user_name, String auto_user_pwd) {
        if (activity != null && StringUtil.isAllNotEmpty(auto_user_name, auto_user_pwd)) {
            //存储自动登录用户名密码
            SharePerUtils.saveAccount(activity, auto_user_name, auto_user_pwd, auto_user_name);
            //本地数据库记录账号
            if (null == eraSqlite) {
                eraSqlite = new EraSqlite(activity);
            }
            eraSqlite.insertData(auto_user_name, auto_user_pwd);
        }

    }

    /**
     * Only the MD5 digest of the stored password is sent, so the plain password saved by quick
     * login never leaves the device in this request; an exception yields an empty body.
     */
    private String getLoginJson(String auto_login_user_name, String auto_login_user_pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", EraParams.AndroidId);
            json.put("username", auto_login_user_name);
            json.put("passwd", MD5.getMD5String(auto_login_user_pwd));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens EraLoginActivity on mEraActivity. If the launch throws, the caller gets
     * onLoginFail("Up"), the same reason string used for a pending update.
     */
    private void showSdkUi() {
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mEraActivity, new Intent(mEraActivity, EraLoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onLoginFail("Up");
        }
    }


    /**
     * Holds the payment callback from the latest eraPoy call that passed the double-click and
     * null-activity checks.
     */
    public EraCallBack psyCallback;

    /**
     * Functional Description: 支付接口
     * @param activity  activity
     * @param esPayModel 支付数据model
     * @param payCallBack 回调接口
     */
    public void eraPoy(Activity activity, EraPsyBean esPayModel, EraCallBack payCallBack) {
        // The double-click guard runs before the null check, so a repeated tap returns silently
        // even with a null activity.
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (activity != null) {
            mEraActivity = activity;
            psyCallback = payCallBack;
            boolean hasNetWork = NetWorkUtil.isNetWork(activity);
            if (hasNetWork) {
                // With no network only a toast is shown and the stored payment callback is not
                // invoked.
                goBuy(activity, esPayModel);
            } else {
                ToastUtil.toast(mEraActivity, mEraActivity.getResources().getString(R.string.era_network_err));
            }
        } else {
            payCallBack.onInitFail("参数为空");
        }
    }

    /**
     * Builds the order body from session values in EraParams (udid, userName, PsyChannel, PsyType)
     * and the bean's fields. PsyType is sent under both "channel" and "type". A JSONException
     * stops the puts, and the fields added so far are still returned.
     */
    private static String getChargeJson(EraPsyBean esPayModel) {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", EraParams.AndroidId);
            json.put("platform", "android");
            //登陆返回的用户名字
            json.put("username", EraParams.userName);
            //支付价格
            json.put("price", esPayModel.getAmount());
            //充值渠道
            json.put("payChannel", EraParams.PsyChannel);
            //充值类型
            json.put("channel", EraParams.PsyType);
            //充值大区ID
            json.put("serverId", esPayModel.serverId);
            //充值大区名称
            json.put("serverName", esPayModel.serverName);
            //充值商品ID
            json.put("goodsID", esPayModel.goodsId);
            //充值商品名称
            json.put("goodsName", esPayModel.description);
            //充值角色ID
            json.put("roleID", esPayModel.roleId);
            //充值角色名称
            json.put("roleName", esPayModel.roleName);
            //充值角色等级
            json.put("roleLevel", esPayModel.roleLevel);
            //扩展参数
            json.put("extends", esPayModel.appExt1);
            //CP商订单号
            json.put("cpOrder", esPayModel.gameOrderId);
            //CP商回调地址
            json.put("notifyURL", esPayModel.notifyUrl);
            json.put("type", EraParams.PsyType);
            // The bean's appExt2 value is sent as the payment type id.
            json.put("payType_id", esPayModel.appExt2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /**
     * Called by EraH5PayActivity with its bean. When stateCode equals EraApi.HTTP_OK, the new
     * order id is written into the bean. An order bean carrying the order id and the store SKU is
     * then passed to activity.goPsy; an empty SKU ends with a toast and psyFail.
     */
    public void createOrder(EraH5PayActivity activity, EraPsyBean esPayModel) {
        if (activity != null) {
            EraLoadProxy.getInstance().getResult(activity, "createOrder", getChargeJson(esPayModel), "sdk.hdycsdk.fororder", new EraHttpCallbackLoad() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String stateCode = jsonObject.getString("stateCode");
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                            JSONObject jobj = new JSONObject(result).getJSONObject("data");
                            String order_id = jobj.optString("order_id");
                            // purchaseSerial is set before the SKU check, so the bean keeps the
                            // order id even when the purchase cannot go on.
                            esPayModel.purchaseSerial = order_id;
                            String googlesku = jobj.optString("googlesku");
                            if (StringUtil.isEmpty(googlesku)) {
                                ToastUtil.toast(activity, activity.getResources().getString(R.string.era_zf_param_null));
                                activity.psyFail(activity.getResources().getString(R.string.era_zf_param_null));
                            } else {
                                EraOrderBean orderBean = new EraOrderBean();
                                orderBean.sdkOrderId = order_id;
                                orderBean.googleSku = googlesku;
                                activity.goPsy(orderBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.toast(activity, e.getMessage());
                        // A parse error or a missing stateCode ends the purchase with the
                        // exception message shown and passed to psyFail.
                        activity.psyFail(e.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.toast(activity, msg);
                    activity.psyFail(msg);
                }

                @Override
                public void startLoad() {
                    // startLoad and endLoad bracket the request with a loading indicator labelled
                    // with the order-creation text.
                    EraLoading.showLoading(activity, activity.getResources().getString(R.string.era_zf_create_order), false);

                }

                @Override
                public void endLoad() {
                    EraLoading.stopLoading();
                }
            });
        }
    }

    /**
     * The bean travels to EraH5PayActivity as the "psyModel" extra; if the launch fails the
     * exception is only printed and no callback fires.
     */
    private void goBuy(Activity activity, EraPsyBean esPayModel) {
        try {
            Intent intent = new Intent(activity, EraH5PayActivity.class);
            intent.putExtra("psyModel", esPayModel);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description: 注销接口
     * @param activity activity
     * @param logoutCallBack  回调接口
     */
    public void eraLogout(Activity activity, EraCallBack logoutCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (null != activity) {
            mEraActivity = activity;
            // Nothing changes until the user confirms; cancel does nothing and the game is not
            // told.
            new EraComDialog(mEraActivity, mEraActivity.getResources().getString(R.string.era_logout_msg), new EraComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    // Setting changeUser makes the next eraLogin open the login screen instead of
                    // logging in automatically. Role, server and uid fields are cleared, while
                    // userName and the stored account stay.
                    EraParams.changeUser = true;
                    EraParams.roleId = "";
                    EraParams.roleName = "";
                    EraParams.roleLevel = "";
                    EraParams.serverId = "";
                    EraParams.serverName = "";
                    EraParams.userUid = "";
                    logoutCallBack.onLogOut();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            logoutCallBack.onInitFail("参数为空");
        }
    }


    /**
     * Functional Description: 退出接口
     * @param activity activity
     * @param exitCallBack 回调接口
     */
    public void eraExit(Activity activity, EraCallBack exitCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (null != activity) {
            mEraActivity = activity;
            // Only a confirmed dialog reaches onExitGame; the SDK itself does not close anything.
            new EraComDialog(mEraActivity, mEraActivity.getResources().getString(R.string.era_exit_msg), new EraComDialog.OnButtonClickListener() {
                @Override
                public void onClickConfirm() {
                    exitCallBack.onExitGame();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            exitCallBack.onInitFail("参数为空");
        }
    }


    /**
     * Functional Description: 角色数据上报接口
     * @param activity activity
     * @param roleUploadBean 数据
     */
    public void eraUpRole(Activity activity, EraRoleBean roleUploadBean) {
        // Fire-and-forget upload with empty callbacks. getRoleJson copies the role fields into
        // EraParams while building the body, so they change even if the request fails.
        if (activity != null) {
            EraProxy.getInstance().getResult(activity, "upRoleInfo", getRoleJson(roleUploadBean), "sdk.hdycsdk.entergame", new EraHttpCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    /**
     * Each role field is both sent and stored in EraParams, where later code can read the current
     * role and server.
     */
    private String getRoleJson(EraRoleBean roleUploadBean) {
        JSONObject json = new JSONObject();
        try {
            //设备ID
            json.put("imeiCode", EraParams.AndroidId);
            //登录成功返回用户ID
            json.put("uid", roleUploadBean.uId);
            //登陆返回用户名
            json.put("userName", EraParams.userName);
            //角色ID
            json.put("roleID", roleUploadBean.roleId);
            EraParams.roleId = roleUploadBean.roleId;
            //用户角色名称
            json.put("roleName", roleUploadBean.roleName);
            EraParams.roleName = roleUploadBean.roleName;
            //角色等级
            json.put("roleLevel", roleUploadBean.roleLevel);
            EraParams.roleLevel = roleUploadBean.roleLevel;
            //游戏区域ID
            json.put("serverId", roleUploadBean.serverId);
            EraParams.serverId = roleUploadBean.serverId;
            //游戏区域名称
            json.put("serverName", roleUploadBean.serverName);
            EraParams.serverName = roleUploadBean.serverName;
            //角色vip等级
            json.put("payLevel", roleUploadBean.roleVip);
            // The bean's roleVip is sent and stored as payLevel.
            EraParams.payLevel = roleUploadBean.roleVip;
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Functional Description: SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnCreate(Activity activity) {
    }


    /**
     * Functional Description: SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnResume(Activity activity) {
        // Refreshes the language on every resume. AndroidId and afId are fetched only when still
        // empty, so values set by eraInit are kept, while GaId is fetched again each time.
        try {
            EraParams.phoneLanguage = EraAppUtil.getLanguage(activity);
            if (StringUtil.isEmpty(EraParams.AndroidId)) {
                EraParams.AndroidId = EraDeviceUtil.getUdid(activity);
            }

            if (StringUtil.isEmpty(EraParams.afId)) {
                EraParams.afId = AppFlyEvent.getInstance().getFlyerId(activity);
            }

            if (EraParams.enableHeartReport) {
                // A heartbeat goes out on resume, stop and destroy only when activation enabled
                // heart reporting.
                EraHeartProxy.getInstance().getResult(activity);
            }
            EraParams.GaId = EraDeviceUtil.getGoogleAiD(activity);
            EraLogUtil.i(TAG, "mcOnResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description: SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnPause(Activity activity) {
    }


    /**
     * Functional Description: SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnStop(Activity activity) {
        // Exceptions here are dropped without logging.
        try {
            if (EraParams.enableHeartReport) {
                EraHeartProxy.getInstance().getResult(activity);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Functional Description: SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnReStart(Activity activity) {
    }


    /**
     * Functional Description:  SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnStart(Activity activity) {
    }


    /**
     * Functional Description:  SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnDestroy(Activity activity) {
        try {
            EraLogUtil.i(TAG, "eraOnDestroy");
            if (EraParams.enableHeartReport) {
                EraHeartProxy.getInstance().getResult(activity);
            }
            // Dismissing and dropping the share dialog keeps it from outliving the activity;
            // eraShareCustom then builds a new one.
            if (eraShareDialog != null) {
                eraShareDialog.dismiss();
                eraShareDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description:  SDK Activity  生命周期
     * @param activity activity
     */
    public void eraOnNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Functional Description:  SDK Activity  生命周期
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    public void eraOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards picker results to EraImageUtils, which serves the photo flow started by
        // eraGetPhoto.
        EraImageUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Functional Description:  SDK Activity  生命周期
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     */
    public void eraOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the same EraImageUtils instance as the photo flow.
        EraImageUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Functional Description: 登录事件上报
     * @param login_type 登录天数
     */
    public void eraEventUserLogin(String login_type) {
        // login_type carries the login-day count from auto login. The values 2, 3, 7 and 14 map to
        // DayS_n_login, 30 maps to MLY_Login, and any other value, for example "5" or "", goes to
        // other_DayS_login. A null value throws at the switch and is caught after the success
        // report and af_login event have already been sent.
        try {
            eraEsEventReport(mEraActivity, "sdk_login_success", "");
            AppFlyEvent.getInstance().customSuperEvent("af_login");
            switch (login_type) {
                case "2":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_2_login", login_type);
                    break;
                case "3":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_3_login", login_type);
                    break;
                case "7":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_7_login", login_type);
                    break;
                case "14":
                    AppFlyEvent.getInstance().keepSuperPost("DayS_14_login", login_type);
                    break;
                case "30":
                    AppFlyEvent.getInstance().keepSuperPost("MLY_Login", login_type);
                    break;
                default:
                    AppFlyEvent.getInstance().keepSuperPost("other_DayS_login", login_type);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Functional Description: 注册事件上报
     * @param reg register的方式
     */
    public void eraUserRegister(String reg) {
        // The register event reads userName and userUid from EraParams, so callers set those
        // first.
        try {
            eraEsEventReport(mEraActivity, "sdk_register_success", "");
            AppFlyEvent.getInstance().registerSuperPost(EraParams.userName, EraParams.userUid, reg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Functional Description:  充值
     * @param cz_price   充值金额
     * @param cz_orderId 充值订单号
     */
    public void eraEventPurchase(String cz_price, String cz_orderId) {
        try {
            // The currency is fixed to USD. The event name is "Buy" plus the price with every dot
            // turned into an underscore: "4.99" gives "Buy4_99" and "10" gives "Buy10". A null
            // price throws at contains and is caught.
            AppFlyEvent.getInstance().czSuperPost(cz_price, cz_orderId, "USD");
            if (cz_price.contains(".")) {
                eraCustomEvent("Buy" + cz_price.replace(".", "_"));
            } else {
                eraCustomEvent("Buy" + cz_price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description: 自定义上报
     * @param eventName 事件名
     */
    public void eraCustomEvent(String eventName) {
        try {
            // Failures in the analytics call are printed and never reach the caller.
            AppFlyEvent.getInstance().customSuperEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description: 广告事件上报
     * @param adGroupId: 广告位ID
     * @param ad_type:   广告类型
     */
    public void eraAdEvent(String adGroupId, int ad_type) {
        try {
            AppFlyEvent.getInstance().adEvent(adGroupId, ad_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Functional Description: 账号绑定接口
     **/
    public EraUserCallback accountCallBack;

    /**
     * Both the activity and the callback must be non-null, otherwise nothing happens. The callback
     * is kept for the bind screen, which is launched on the UI thread with its event.
     */
    public void eraSdkUserBind(Activity activity, EraUserCallback accountCallBack) {
        if (activity != null && accountCallBack != null) {
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            this.accountCallBack = accountCallBack;
            activity.runOnUiThread(() -> {
                eraCustomEvent(EventKey.eventKey38);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent(activity, EraBindActivity.class));
            });
        }
    }


    /**
     * Functional Description: show 联系客服界面
     **/
    public void eraShowSdkService(Activity activity) {
        // The dialog is given an empty action, so closing it has no further effect here.
        if (activity != null) {
            try {
                new ServicesDialog(activity, () -> {

                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Functional Description: 打开浏览器
     */
    public void eraSdkGoBrowser(Activity activity, String url) {
        // The guard runs before the event, so repeated taps are neither counted nor opened; an
        // empty address only shows the failure toast.
        if (activity != null) {
            try {
                if (DoubleClickSdkUtil.isOnDoubleClick()) {
                    return;
                }
                eraCustomEvent(EventKey.eventKey60);
                if (!StringUtil.isEmpty(url)) {
                    EraAppUtil.openSuperBrowser(activity, url);
                } else {
                    ToastUtil.toast(activity, activity.getString(R.string.era_open_browser_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the latest translation callback; translateSdk reports through the callback it is
     * passed directly.
     */
    public EraTransCallBack transCallBack;

    public void eraTranslateForGoogle(Activity activity, String original, String languageCode, EraTransCallBack Callback) {
        if (activity != null && Callback != null) {
            try {
                transCallBack = Callback;
                // Unlike the other guarded methods, a repeated tap here is reported as a failure
                // rather than ignored.
                if (DoubleClickSdkUtil.isOnDoubleClick()) {
                    transCallBack.onTransFail();
                    return;
                }
                // An empty target language defaults to "en".
                if (StringUtil.isEmpty(languageCode)) {
                    languageCode = "en";
                }
                if (!StringUtil.isEmpty(original)) {
                    translateSdk(activity, original, languageCode, Callback);
                } else {
                    transCallBack.onTransFail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The request names the game with EraParams.SDK_APP_ID alongside the udid, target language and
     * source text; an exception yields an empty body.
     */
    private String getTranJson(String languageCode, String original) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("gameid", EraParams.SDK_APP_ID);
            jsonObject.put("targetLanguage", languageCode);
            jsonObject.put("text", original);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Success needs stateCode equal to EraApi.HTTP_OK and non-empty data, which is passed through
     * as the translated text. Otherwise the server message, or a localized fallback when it is
     * empty, is shown before onTransFail. getString needs all three keys, so a missing key fails
     * without a toast.
     */
    private void translateSdk(Activity activity, String original, String languageCode, EraTransCallBack Callback) {
        EraTranProxy.getInstance().getResult(activity, "translate", getTranJson(languageCode, original), new EraHttpCallbackLoad() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String stateCode = jsonObject.getString("stateCode");
                    String msg = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK) && !StringUtil.isEmpty(data)) {
                        Callback.onTransSuccess(data);
                    } else {
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.toast(activity, msg);
                        } else {
                            ToastUtil.toast(activity, StringUtil.getString(activity, R.string.era_tran_fail));
                        }
                        Callback.onTransFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Callback.onTransFail();
                }
            }

            @Override
            public void onFail(String msg) {
                try {
                    ToastUtil.toast(activity, msg);
                    Callback.onTransFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startLoad() {
                // An empty-label loading indicator is shown while the request runs.
                EraLoading.showLoading(activity, "", true);
            }

            @Override
            public void endLoad() {
                EraLoading.stopLoading();
            }
        });


    }


    /**
     * 获取手机系统 Language
     */
    public String getPhoneLanguage(Context context) {
        // A game language saved by eraSetSdkLanguage wins over the device language. Either way the
        // result is also written to EraParams.phoneLanguage, and any exception falls back to the
        // device language.
        try {
            String game_code = (String) SharePerUtils.get(context, "gameLanguage", "");
            if (StringUtil.isEmpty(game_code)) {
                EraParams.phoneLanguage = EraAppUtil.getLanguage(context);
                Log.d(TAG, "getPhoneLanguage01：" + EraParams.phoneLanguage);
            } else {
                EraParams.phoneLanguage = (String) SharePerUtils.get(context, "gameLanguage", "");
                Log.d(TAG, "getPhoneLanguage02：" + EraParams.phoneLanguage);
            }
            Log.d(TAG, "getPhoneLanguage03：" + EraParams.phoneLanguage);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPhoneLanguage04：" + EraParams.phoneLanguage);
            EraParams.phoneLanguage = EraAppUtil.getLanguage(context);
        }
        return EraParams.phoneLanguage;
    }


    /**
     * 设置游戏语言，中文有两个语言，zh为简体中文，zh_ft为繁体中文
     *
     * @param activity
     * @param language 游戏语言
     */
    public void eraSetSdkLanguage(Activity activity, String language) {
        // The code is kept in EraParams and in preferences so getPhoneLanguage returns it later.
        // Only zh, zh_ft, kr, jp and en switch the app locale, so "fr", for example, is saved but
        // changes nothing on screen.
        try {
            if (activity != null && !StringUtil.isEmpty(language)) {
                EraLogUtil.e(TAG, "mcSetSdkLanguage_" + language);
                EraParams.phoneLanguage = language;
                SharePerUtils.put(activity, "gameLanguage", language);
                if ("zh".equals(language)) {
                    MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.SIMPLIFIED_CHINESE);
                } else if ("zh_ft".equals(language)) {
                    MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.LANGUAGE_CHINESE_TRADITIONAL);
                } else if ("kr".equals(language)) {
                    MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.LANGUAGE_KOREA);
                } else if ("jp".equals(language)) {
                    MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.JAPAN);
                } else if ("en".equals(language)) {
                    MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在浏览器中打开商店页面
     *
     * @param activity
     * @param pkgName  包名
     */
    public void eraGotoGooglePlay(Activity activity, String pkgName) {
        if (activity != null) {
            // Builds the store page address from the package name and sends it through
            // eraSdkGoBrowser, which applies its double-click guard and event.
            String googlePlay = "https://store.example?id=" + pkgName;
            eraSdkGoBrowser(activity, googlePlay);
        }
    }

    //谷歌评价的接口
    public void showInAppReview(Activity activity, EraReviewCallback esReviewCallback) {
        // Reports success at once without showing any review prompt.
        if (esReviewCallback != null) {
            esReviewCallback.onSuccess();
        }
    }


    /**
     * 设置是否手机截屏状态
     *
     * @param activity 页面
     * @param can_can  true允许，false禁止
     */
    public void eraSetScreenStatus(Activity activity, boolean can_can) {
        if (activity != null) {
            try {
                // FLAG_SECURE on the window blocks screenshots and screen recording; true clears
                // it and false sets it.
                if (can_can) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 打开相册
     *
     * @param activity
     * @param photoCallBack
     */
    public void eraGetPhoto(Activity activity, EraPhotoCallback photoCallBack) {
        if (activity != null) {
            // The picked result arrives through eraOnActivityResult and
            // eraOnRequestPermissionsResult, so the game must forward both.
            EraImageUtils.getInstance().showBottomDialog(activity, photoCallBack);
        }
    }


    /**
     * 系统分享
     *
     * @param activity
     * @param text
     */
    public void eraShare(Activity activity, String text, EraShareCallback shareCallback) {
        // The callback is used only for the error path; a successful hand-off to the system share
        // sheet is not reported. A null callback on that path throws and is caught.
        try {
            if (activity != null && !StringUtil.isEmpty(text)) {
                EraLogUtil.d(TAG, "mcShare");
                EraShareManager.getInstance().shareBySystem(activity, text);
            } else {
                shareCallback.onShareError("分享参数错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 自定义分享界面
     * 包前台UI-EraShareDialog
     *
     * @param activity
     * @param appId    链接
     */
    private EraShareDialog eraShareDialog;

    /**
     * Any open share dialog is dismissed first, so only one is ever shown. The field keeps the new
     * dialog so eraOnDestroy can dismiss it.
     */
    public void eraShareCustom(Activity activity, String appId) {
        try {
            if (activity != null && !StringUtil.isEmpty(appId)) {
                EraLogUtil.d(TAG, "mcShare");
                if (null != eraShareDialog) {
                    eraShareDialog.dismiss();
                    eraShareDialog = null;
                }
                eraShareDialog = new EraShareDialog(activity);
                eraShareDialog.shareDialogShow(appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义分享界面
     * 包前台UI-EraShareDialog
     */
    public void eraShareCustom(Activity activity, String appId, EraShareCallback shareCallback) {
        // Same as the two-argument form, but a null activity or empty appId is reported to the
        // callback.
        try {
            if (activity != null && !StringUtil.isEmpty(appId)) {
                EraLogUtil.d(TAG, "mcShare");
                if (null != eraShareDialog) {
                    eraShareDialog.dismiss();
                    eraShareDialog = null;
                }
                eraShareDialog = new EraShareDialog(activity);
                eraShareDialog.shareDialogShow(appId);
            } else {
                shareCallback.onShareError("分享参数错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set through setHasDeepSuc and read once, when the delayed handler message is handled.
     */
    private boolean hasDeepSuc = false;
    private boolean hasDeepFail = false;
    /**
     * Value handed to onDeepLinking if success was flagged before the timer fired.
     */
    private String deepLinkValue;
    /**
     * Only the latest callback is kept, so every pending timer message reports to it.
     */
    private EraDeeplinkCallback timeoutDeeplinkCallback;

    /**
     * 监听DeepLink结果
     *
     * @param activity
     * @param deeplinkCallback
     */
    public void eraDeepLink(Activity activity, EraDeeplinkCallback deeplinkCallback) {
        if (mEraActivity == null) {
            mEraActivity = activity;
        }
        timeoutDeeplinkCallback = deeplinkCallback;
        // The outcome is decided only after 5000 ms. For example, a call at 0 s with
        // setHasDeepSuc(true) at 2 s gives onDeepLinking at 5 s, while a flag that is still false
        // gives a timeout report and onDeepError("time out"). Each call queues another message, so
        // two calls give two reports.
        dlHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread
     * constructing EraSdk, so the first getInstance call must run on a thread that has a Looper.
     */
    Handler dlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the success flag is checked; the fail flag does not shorten or change the wait.
            if (!isHasDeepSuc()) {
                if (timeoutDeeplinkCallback != null) {
                    String msgText = "time out";
                    EraSdk.getInstance().privateEsEventReport(mEraActivity, "handler", "deep_link_timeout", msgText);
                    timeoutDeeplinkCallback.onDeepError(msgText);
                }
            } else if (timeoutDeeplinkCallback != null) {
                timeoutDeeplinkCallback.onDeepLinking(deepLinkValue);
            }
        }
    };

    public boolean isHasDeepSuc() {
        return hasDeepSuc;
    }

    public void setHasDeepSuc(boolean hasDeepSuc) {
        this.hasDeepSuc = hasDeepSuc;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    /**
     * Stored and exposed for callers; the timeout handler does not read it.
     */
    public boolean isHasDeepFail() {
        return hasDeepFail;
    }

    public void setHasDeepFail(boolean hasDeepFail) {
        this.hasDeepFail = hasDeepFail;
    }

    /**
     * Logs a marker line, ignores a null intent and otherwise starts the activity. Launch
     * exceptions reach the caller: showSdkUi catches them, while the runnable in eraSdkUserBind
     * does not.
     */
    static public void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity appCompatActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        appCompatActivity.startActivity(intent);
    }

    /**
     * The second argument, though named appId, carries the event name, such as "sdk_active_start".
     * The third carries a JSON properties string or "".
     */
    public void eraEsEventReport(Activity activity, String appId, String orSdkError){
        EsEventProxy.getInstance().getResult(activity, appId, orSdkError);
    }

}
