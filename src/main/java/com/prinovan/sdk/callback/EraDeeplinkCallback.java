/*
 * Receives either a deep-link parameter string or an error message.
 */
package com.prinovan.sdk.callback;

public interface EraDeeplinkCallback {
    public void onDeepError(String msg);
    public void onDeepLinking(String param);
}
