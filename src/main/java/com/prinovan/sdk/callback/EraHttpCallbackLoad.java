/*
 * Request listener with startLoad and endLoad hooks beside the result methods.
 */
package com.prinovan.sdk.callback;

public interface EraHttpCallbackLoad {
    void onFail(String error);
    void endLoad();
    void startLoad();
    void onSuccess(String json);
}
