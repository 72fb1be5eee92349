// Stand-in for AppLovin's SDK entry point (the real library is not served here): one instance per
// process that records its start and calls the init listener on the main thread. It serves the
// rewarded ads of MaxRewardedAd; there is no ad network and no mediation debugger screen.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        initialized = true;
        System.out.println("AppLovin initialize key=" + config.getSdkKey() + " mediation=" + config.getMediationProvider());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
        System.out.println("AppLovin mediation debugger: no networks in the stand-in");
    }
}
