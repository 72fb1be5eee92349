/*
 * Single-method listener that is handed a path string on photo success.
 */
package com.prinovan.sdk.callback;

public interface EraPhotoCallback {
    void onPhotoSuccess(String path);
}
