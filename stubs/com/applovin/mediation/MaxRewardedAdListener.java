// Stand-in for the MAX rewarded ad listener (the real library is not served here): the events
// MaxRewardedAd reports, all on the main thread.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
