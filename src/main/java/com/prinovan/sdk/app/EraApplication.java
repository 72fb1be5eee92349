/*
 * Sets up the app's shared services once per process: it stores the application context in a
 * static field, resolves which language to use, and then starts analytics, deep linking, the HTTP
 * client, ads and sharing. getPhoneLanguage writes EraParams.phoneLanguage and
 * EraParams.sdkLogEnable, and initHttpConfig reads both, so it must run first. The deep-link
 * listener is registered before initEvent calls initAppFly. The language configuration is applied
 * to the base context in attachBaseContext and again on each configuration change.
 */
package com.prinovan.sdk.app;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.event.AppFlyEvent;
import com.prinovan.sdk.helper.AppLovinHelper;
import com.prinovan.sdk.http.model.RequestHandler;
import com.prinovan.sdk.http.server.ReleaseServer;
import com.prinovan.sdk.language.MultiLanguageUtil;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.param.EraStringData;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.SharePerUtils;
import com.prinovan.sdk.utils.StringUtil;
import com.hjq.http.EasyConfig;
import com.twitter.sdk.android.core.Twitter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class EraApplication extends MultiDexApplication {
    /**
     * Null until onCreate assigns it, so getContext returns null for any caller that runs before
     * that point.
     */
    private static Context mAppContext;
    /**
     * Holds only the LANGUAGE entry; the map is handed to EasyConfig as the default request
     * headers.
     */
    HashMap<String, String> headers = new HashMap<>();

    public static Context getContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        // Assigned first because getPhoneLanguage and the data init on the following lines all
        // pass mAppContext.
        mAppContext = getApplicationContext();
        super.onCreate();
        getPhoneLanguage();
        EraStringData.initMcSdkData(mAppContext);
        initDeepLink();
        initEvent();
        initHttpConfig();
        initAdsHelper();
        initShareHelper();
    }

    private void initAdsHelper() {
        AppLovinHelper.getInstance().applicationInit(this);
    }

    private void initShareHelper() {
        Twitter.initialize(this);
    }

    /**
     * A non-empty saved "gameLanguage" value wins; an empty or absent one falls back to the device
     * language. Any exception while reading preferences also falls back to the device language. A
     * non-empty "clickNum" value turns SDK logging on, and nothing here turns it off again.
     */
    private void getPhoneLanguage() {
        try {
            if (StringUtil.isEmpty((String) SharePerUtils.get(mAppContext, "gameLanguage", ""))) {
                EraParams.phoneLanguage = EraAppUtil.getLanguage(mAppContext);
                EraLogUtil.i("McParams.getPhoneLanguage1", EraParams.phoneLanguage);
            } else {
                EraParams.phoneLanguage = (String) SharePerUtils.get(mAppContext, "gameLanguage", "");
                EraLogUtil.i("McParams.getPhoneLanguage2", EraParams.phoneLanguage);
            }
            if (!StringUtil.isEmpty((String) SharePerUtils.get(mAppContext, "clickNum", ""))) {
                EraParams.sdkLogEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EraParams.phoneLanguage = EraAppUtil.getLanguage(mAppContext);
            EraLogUtil.i("McParams.getPhoneLanguage3", e + EraParams.phoneLanguage);
        }
        EraLogUtil.i("McParams.getPhoneLanguage4", EraParams.phoneLanguage);

    }

    private void initEvent() {
        AppFlyEvent.getInstance().initAppFly(this, EraParams.APPS_FLYER_KEY);
    }

    private void initHttpConfig() {
        // The header carries the language resolved at startup. The client uses 20-second read,
        // write and connect timeouts and one retry, and logs only if sdkLogEnable was set earlier.
        headers.put("LANGUAGE", EraParams.phoneLanguage);
        // Uses OkHttp's default certificate and hostname verification
        EasyConfig.with(new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()).
                setLogEnabled(EraParams.sdkLogEnable).
                setServer(new ReleaseServer()).
                setHandler(new RequestHandler(this)).
                setRetryCount(1).
                setHeaders(headers).
                into();
    }

    private void initDeepLink() {
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                // Only FOUND stores the deep-link value and sets the success flag. Every other
                // status sets the fail flag instead. Neither flag is cleared here.
                if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
                    EraSdk.getInstance().setDeepLinkValue(deepLinkResult.getDeepLink().getDeepLinkValue());
                    EraSdk.getInstance().setHasDeepSuc(true);
                } else {
                    EraSdk.getInstance().setHasDeepFail(true);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Called while the base context is not yet attached.
        MultiLanguageUtil.getInstance().saveSystemCurrentLanguage();
        // The resources need the base context attached, so setConfiguration must follow
        // super.attachBaseContext. getApplicationContext() is still null here, so the application
        // itself is passed.
        super.attachBaseContext(base);
        MultiLanguageUtil.getInstance().setConfiguration(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the language configuration again after the superclass has processed the new
        // configuration.
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext());
    }
}
