/*
 * Wraps AppLovin MAX rewarded ads in one shared instance. applicationInit or initialize starts the
 * AppLovin SDK once, and initialize also preloads the default rewarded unit. showRewardedAd either
 * shows the loaded ad or reports failure and starts a new load. One shared listener passes each
 * MAX event to the single registered EraAdCallback and reports it through EraSdk.eraAdEvent, with
 * 999 for success events and the stored MAX error code for failures. After an ad is hidden or
 * fails to display, the listener starts a reload so the next show can find a ready ad.
 */
package com.prinovan.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.callback.EraAdCallback;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.param.EraStringData;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;

public class AppLovinHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * reference to an instance that is only partly built.
     */
    private static volatile AppLovinHelper sInstance;
    private final String mTag = getClass().getName();
    /**
     * Null until the first loadRewardedAd call, and replaced on every later call; showRewardedAd
     * checks for null before calling isReady.
     */
    private MaxRewardedAd mRewardedAd;
    /**
     * Starts at 0 and is overwritten only by the load-failed and display-failed events, so a show
     * before any failure reports 0.
     */
    private int rewardAdErrorCode = 0;
    /**
     * Only one callback is held at a time, so events from any ad go to whichever callback was set
     * most recently.
     */
    EraAdCallback rewardedCallBack;

    /**
     * A null listener is ignored, which keeps the previous callback rather than clearing it.
     */
    public void setListener(EraAdCallback listener) {
        if (listener != null) {
            this.rewardedCallBack = listener;
        }
    }


    /**
     * The unlocked null check avoids taking the lock once the instance exists; the second check
     * inside the lock stops two threads from each creating one.
     */
    public static AppLovinHelper getInstance() {
        if (sInstance == null) {
            synchronized (AppLovinHelper.class) {
                if (sInstance == null) {
                    sInstance = new AppLovinHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing if the SDK is already initialized. An empty EraParams.APPLOVIN_KEY is filled
     * from a string resource and written back, so later calls reuse it.
     */
    public void applicationInit(Context context) {
        EraLogUtil.d(mTag, "initialize: applicationInit start");

        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            if (TextUtils.isEmpty(EraParams.APPLOVIN_KEY)) {
                EraParams.APPLOVIN_KEY = EraStringData.getStringRes(context, "era_sdk_applovin_key");
            }
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(EraParams.APPLOVIN_KEY, context)
                    .setMediationProvider("max")
                    .build();
            // Initialization is asynchronous and its completion is only logged, so this method
            // returns before the SDK is ready.
            AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    EraLogUtil.d(mTag, "initialize: applicationInit suc");
                }
            });
        }
    }

    /**
     * Runs the same one-time initialization as applicationInit, using the activity as the context,
     * then may open the debugger, then starts a load.
     */
    public void initialize(final Activity activity) {
        EraLogUtil.d(mTag, "initialize: onSdkInitialized start");
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            if (TextUtils.isEmpty(EraParams.APPLOVIN_KEY)) {
                EraParams.APPLOVIN_KEY = EraStringData.getStringRes(activity, "era_sdk_applovin_key");
            }
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(EraParams.APPLOVIN_KEY, activity)
                    .setMediationProvider("max")
                    .build();
            AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    EraLogUtil.d(mTag, "initialize: applicationInit suc");
                }
            });
        }
        // When the debugger flag is set, verbose logging is turned on before the mediation
        // debugger screen opens.
        if (EraParams.enableShowMediationDebugger) {
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        }
        // Loads the default unit straight away without waiting for the initialization callback.
        loadRewardedAd(activity, EraParams.sdkRewardUitId);
    }

    /**
     * Fetches the MAX ad object for the unit and re-attaches the shared listener before loading,
     * because a new unit id can give a different object; the result arrives later through the
     * listener.
     */
    public void loadRewardedAd(Activity activity, final String unitId) {
        mRewardedAd = MaxRewardedAd.getInstance(unitId, activity);
        mRewardedAd.setListener(maxRewardedAdListener);
        mRewardedAd.loadAd();
    }

    /**
     * A non-null listener replaces the stored callback before any event can fire, and an empty
     * unitId falls back to the default unit for the reload.
     */
    public void showRewardedAd(Activity activity, String unitId, EraAdCallback listener) {
        if (listener != null) {
            this.rewardedCallBack = listener;
        }
        if (StringUtil.isEmpty(unitId)) {
            unitId = EraParams.sdkRewardUitId;
        }
        // If no ad is ready, the caller gets onAdFailedToLoad with the last stored error code, a
        // new load starts, and the event is reported with that same code.
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            EraLogUtil.d(mTag, "showRewardedAd");
            mRewardedAd.showAd();
        } else {
            EraLogUtil.d(mTag, "Rewarded is not ready!");
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdFailedToLoad(rewardAdErrorCode);
            }
            loadRewardedAd(activity, unitId);
            EraSdk.getInstance().eraAdEvent("RewardedAd_isNotReady", rewardAdErrorCode);
        }
    }

    /**
     * All loads share this listener, so its events update the same stored error code and callback
     * whichever unit produced them.
     */
    MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            // The try-catch keeps an exception from the callback or the logging from reaching the
            // AppLovin SDK.
            try {
                EraLogUtil.d(mTag, "onUserRewarded");
                
                // The caller receives onUserEarnedReward and then onRewardedVideoCompleted, one
                // after the other, for the same reward.
                if (rewardedCallBack != null) {
                    rewardedCallBack.onUserEarnedReward();
                }
                if (rewardedCallBack != null) {
                    rewardedCallBack.onRewardedVideoCompleted();
                }

                // 999 is the code sent with every event that is not a failure.
                EraSdk.getInstance().eraAdEvent("onUserRewarded", 999);

                // Network details are logged only when the ad is non-null and its network name is
                // not empty.
                if (ad != null) {
                    if (!ad.getNetworkName().isEmpty()) {
                        EraLogUtil.d(mTag,"onUserRewarded_AdUnitId:" + ad.getAdUnitId());
                        EraLogUtil.d(mTag,"onUserRewarded_NetworkName:" + ad.getNetworkName());
                        EraLogUtil.d(mTag,"onUserRewarded_NetworkPlacement:" + ad.getNetworkPlacement());
                        EraLogUtil.d(mTag,"onUserRewarded_Placement:" + ad.getPlacement());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            try {
                EraLogUtil.d(mTag, "onAdLoaded");

                if (rewardedCallBack != null) {
                    rewardedCallBack.onLoadAd();
                }
                EraSdk.getInstance().eraAdEvent("onAdLoaded", 999);

                if (ad != null) {
                    if (!ad.getNetworkName().isEmpty()) {
                        EraLogUtil.d(mTag,"onAdLoaded_AdUnitId:" + ad.getAdUnitId());
                        EraLogUtil.d(mTag,"onAdLoaded_NetworkName:" + ad.getNetworkName());
                        EraLogUtil.d(mTag,"onAdLoaded_NetworkPlacement:" + ad.getNetworkPlacement());
                        EraLogUtil.d(mTag,"onAdLoaded_Placement:" + ad.getPlacement());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            try {
                EraLogUtil.d(mTag,"onAdDisplayed");
                if (rewardedCallBack != null) {
                    rewardedCallBack.onAdDisplayed();
                }

                EraSdk.getInstance().eraAdEvent("onAdDisplayed", 999);

                if (ad != null) {
                    if (!ad.getNetworkName().isEmpty()) {
                        EraLogUtil.d(mTag,"onAdDisplayed_AdUnitId:" + ad.getAdUnitId());
                        EraLogUtil.d(mTag,"onAdDisplayed_NetworkName:" + ad.getNetworkName());
                        EraLogUtil.d(mTag,"onAdDisplayed_NetworkPlacement:" + ad.getNetworkPlacement());
                        EraLogUtil.d(mTag,"onAdDisplayed_Placement:" + ad.getPlacement());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            // Starts a new load before notifying the caller, so a ready ad can be back by the next
            // show.
            if (mRewardedAd != null) {
                mRewardedAd.loadAd();
            }
            if (rewardedCallBack != null) {
                // The error code is stored only inside this check, so it is updated only while a
                // callback is registered.
                rewardAdErrorCode = error.getCode();
                rewardedCallBack.onAdFailedToShow(rewardAdErrorCode);
            }
            EraSdk.getInstance().eraAdEvent("onAdDisplayFailed", rewardAdErrorCode);
            EraLogUtil.d(mTag, "onAdDisplayFailed");
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdClicked();
            }

            EraSdk.getInstance().eraAdEvent("onAdClicked", 999);
            EraLogUtil.d(mTag, "onAdClicked");
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // Starts a reload as soon as the ad closes, and only then sends onAdDismissed.
            if (mRewardedAd != null) {
                mRewardedAd.loadAd();
            }
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdDismissed();
            }
            EraSdk.getInstance().eraAdEvent("onAdHidden", 999);
            EraLogUtil.d(mTag, "onAdHidden");

        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // As in onAdDisplayFailed, the stored code changes only when a callback is set, and
            // the event is then reported with whatever code is stored.
            if (rewardedCallBack != null) {
                rewardAdErrorCode = error.getCode();
                rewardedCallBack.onAdFailedToLoad(rewardAdErrorCode);
            }
            EraSdk.getInstance().eraAdEvent("onAdLoadFailed", rewardAdErrorCode);
            EraLogUtil.d(mTag, "onAdLoadFailed");
        }

    };

}
