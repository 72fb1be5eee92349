// Stand-in for Google Play services' "not available" exception (Play services are not served
// here): thrown by the AdvertisingIdClient stand-in.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException() {
        super("Google Play services not available");
    }
}
