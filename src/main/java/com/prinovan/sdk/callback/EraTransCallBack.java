/*
 * Gives back a JSON string on success; failure carries no detail.
 */
package com.prinovan.sdk.callback;

public interface EraTransCallBack {
    void onTransSuccess(String back_json);
    void onTransFail();
}
