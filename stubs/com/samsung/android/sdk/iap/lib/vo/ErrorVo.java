// Stand-in for the Samsung in-app purchase library (the store is not served here); the class comment says what it does.
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Stand-in for the store library's error answer: a code (IapHelper.IAP_ERROR_NONE when paid) and
 * its text.
 */
public class ErrorVo {
    private final int errorCode;
    private final String errorString;

    public ErrorVo(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
