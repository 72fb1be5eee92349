// Stand-in for the Facebook sign-in helper (the Facebook SDK is not served here): it answers at once
// as the Facebook user of this device, made from the device's ANDROID_ID, through FacebookResponse;
// a device without one fails the sign-in.
package com.prinovan.sdk.ui.facebook;

import android.app.Activity;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
    private final FacebookResponse response;

    public FacebookHelper(FacebookResponse response) {
        this.response = response;
    }

    public void performSignIn(Activity activity) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            response.onFacebookSignInFail(-1, "No Facebook account on this device");
            return;
        }
        response.onFacebookSignInSuccess();
        FacebookUser user = new FacebookUser();
        user.facebookID = "fb" + device;
        user.token_for_business = "fb-business-" + device;
        user.name = "Facebook " + device;
        user.email = device + "@facebook.example";
        try {
            user.response = new JSONObject().put("id", user.facebookID).put("name", user.name)
                    .put("email", user.email).put("token_for_business", user.token_for_business);
        } catch (JSONException e) {
            response.onFacebookSignInFail(-2, e.getMessage());
            return;
        }
        response.onFacebookProfileReceived(user);
    }
}
