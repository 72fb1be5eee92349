/*
 * Listener for ad lifecycle events; both failure hooks carry an integer error code.
 */
package com.prinovan.sdk.callback;

public interface EraAdCallback {
    void onAdClicked();
    void onAdFailedToShow(int errorCode);
    void onAdDisplayed();
    void onUserEarnedReward();
    void onAdDismissed();
    void onAdFailedToLoad(int errorCode);
    void onRewardedVideoCompleted();
    void onLoadAd();
}
