// Stand-in for AppsFlyer's attribution SDK (the real library is not served here). Nothing is sent
// anywhere: each logged event is printed with its values, one a line, so that a run shows them.
// The install id is made once and kept in the app's preferences; with no ad network every install
// is organic, and the first start after install is the first launch. The deep link is read from
// the data of the intent that started the app's first activity after start(): its
// "deep_link_value" query parameter is reported FOUND to the subscribed listener, a launch
// without it NOT_FOUND.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String PREFS = "appsflyer_stand_in";
    private static AppsFlyerLib sInstance;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private boolean debugLog;
    private String customerUserId;

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void subscribeForDeepLink(DeepLinkListener deepLinkListener) {
        this.deepLinkListener = deepLinkListener;
    }

    public void start(Context context) {
        debug("start key=" + devKey);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", firstLaunch);
            conversionListener.onConversionDataSuccess(conversionData);
        }
        final Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                app.unregisterActivityLifecycleCallbacks(this);
                Uri data = activity.getIntent().getData();
                String value = data == null || data.isOpaque() ? null : data.getQueryParameter("deep_link_value");
                debug("deep link " + data + " value=" + value);
                if (deepLinkListener != null) {
                    deepLinkListener.onDeepLinking(value == null
                            ? new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null)
                            : new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(value)));
                }
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
        debug("customer user id " + customerUserId);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", "");
        if (uid.isEmpty()) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer event " + eventName + " " + new TreeMap<>(eventValues)
                + (customerUserId == null ? "" : " user=" + customerUserId));
    }

    private void debug(String msg) {
        if (debugLog) {
            System.out.println("AppsFlyer " + msg);
        }
    }
}
