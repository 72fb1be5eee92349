// Stand-in for AppLovin's SDK settings (the real library is not served here): holds the verbose
// logging flag, which makes MaxRewardedAd print each load and show.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
