// Stand-in for AppsFlyer's deep link (the real library is not served here): the value the link
// that opened the app carries.
package com.appsflyer.deeplink;

public class DeepLink {
    private final String deepLinkValue;

    public DeepLink(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }
}
