/*
 * Listener for init, login, logout, exit and Psy results; login success delivers a JSON string,
 * failures a message.
 */
package com.prinovan.sdk.callback;

public interface EraCallBack {
    void onInitSuccess();
    void onInitFail(String msg);
    void onLoginSuccess(String era_json);
    void onLoginCancel();
    void onLoginFail(String msg);
    void onLogOut();
    void onExitGame();
    void onPsySuccess(String googleSkuDetails);
    void onPsyCancel();
    void onPsyFail(String msg);
}
