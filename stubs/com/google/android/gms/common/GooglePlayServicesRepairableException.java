// Stand-in for Google Play services' "repairable" exception (Play services are not served here):
// declared by the AdvertisingIdClient stand-in, which never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
