// Stand-in for a MAX reward (the real library is not served here): handed to onUserRewarded when
// a shown ad was watched; the project reads nothing from it.
package com.applovin.mediation;

public class MaxReward {
}
