/*
 * Tells whether a bind completed or was cancelled, with no data.
 */
package com.prinovan.sdk.callback;

public interface EraUserCallback {
    public void onBindSuccess();
    public void onBindCancel();
}
