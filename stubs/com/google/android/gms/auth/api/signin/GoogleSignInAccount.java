// Stand-in for Google Play services' signed-in account: every field is made from the device id the
// sign-in stand-in gives it, so one device is always the same Google user.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Build;

public class GoogleSignInAccount {
    private final String device;

    GoogleSignInAccount(String device) {
        this.device = device;
    }

    public String getId() {
        return "g" + device;
    }

    public String getIdToken() {
        return "google-token-" + device;
    }

    public String getEmail() {
        return device + "@google.example";
    }

    public String getFamilyName() {
        return Build.MODEL;
    }

    public String getDisplayName() {
        return Build.MODEL + " " + device;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
