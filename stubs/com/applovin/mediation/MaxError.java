// Stand-in for a MAX error (the real library is not served here): the code MaxRewardedAd gives
// when a load or show cannot happen (-1 no ad unit id, -2 ad not ready).
package com.applovin.mediation;

public class MaxError {
    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
