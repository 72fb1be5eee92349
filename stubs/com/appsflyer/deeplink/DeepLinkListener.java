// Stand-in for AppsFlyer's deep link listener (the real library is not served here): AppsFlyerLib
// tells it whether the app was opened by a deep link.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
