/*
 * Success or failure notice for a review flow, with no data.
 */
package com.prinovan.sdk.callback;

public interface EraReviewCallback {
    public void onSuccess();
    public void onFail();
}
