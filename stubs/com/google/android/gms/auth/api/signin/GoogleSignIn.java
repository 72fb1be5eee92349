// Stand-in for Google Play services sign-in (Play services are not served here): the account signed
// in on the device is derived from the device's ANDROID_ID; a device without one has no account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.provider.Settings;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            return null;
        }
        return new GoogleSignInAccount(device);
    }
}
