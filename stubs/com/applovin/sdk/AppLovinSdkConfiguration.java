// Stand-in for AppLovin's SDK configuration handed to the init listener (the real library is not
// served here); the project reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
