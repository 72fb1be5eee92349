/*
 * Completion listener for a request: failure text or success JSON.
 */
package com.prinovan.sdk.callback;

public interface EraHttpCallback {
    void onFail(String error);
    void onSuccess(String json);
}
