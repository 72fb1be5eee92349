/*
 * Mutable holder for a Google sign-in result: ids, token, names and photo Uri.
 */
package com.prinovan.sdk.ui.google;

import android.net.Uri;

public class GoogleAuthUser {
    public String id;
    public String idToken;
    public String email;
    public String familyName;
    public String name;
    public Uri photoUrl;
}
