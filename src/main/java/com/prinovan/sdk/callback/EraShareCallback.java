/*
 * Reports a share outcome: success, cancellation, or an error message.
 */
package com.prinovan.sdk.callback;

public interface EraShareCallback {
    void onShareSuccess();
    void onShareCancel();
    void onShareError(String msg);
}
