// Stand-in for a MAX rewarded ad (the real library is not served here): one instance per unit id.
// A load makes the ad ready on the main thread (an empty unit id fails to load); a show of a ready
// ad tells the listener it was displayed, rewarded and hidden, as if the user watched it to the
// end, and uses it up; a show of an ad that is not ready fails to display.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        log("load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1));
                    return;
                }
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }

    public void showAd() {
        log("show " + adUnitId + " ready=" + ready);
        final MaxAd ad = new MaxAd(adUnitId);
        if (!ready) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDisplayFailed(ad, new MaxError(-2));
                }
            });
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(ad);
                listener.onUserRewarded(ad, new MaxReward());
                listener.onAdHidden(ad);
            }
        });
    }

    private void log(String msg) {
        if (AppLovinSdk.getInstance(activity).getSettings().isVerboseLoggingEnabled()) {
            System.out.println("AppLovin " + msg);
        }
    }
}
