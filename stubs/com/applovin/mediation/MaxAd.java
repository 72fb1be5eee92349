// Stand-in for a MAX ad (the real library is not served here): the unit it was loaded for; the
// network is the stand-in itself and there is no placement.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getNetworkPlacement() {
        return "";
    }

    public String getPlacement() {
        return "";
    }
}
