/*
 * Callback contract for Facebook sign-in: profile delivery, success, failure with a code and
 * message, and sign-out.
 */
package com.prinovan.sdk.ui.facebook;

public interface FacebookResponse {
    void onFacebookProfileReceived(FacebookUser facebookUser);

    void onFacebookSignInSuccess();

    void onFacebookSignInFail(int code,String message);

    void onFaceBookSignOut();
}
