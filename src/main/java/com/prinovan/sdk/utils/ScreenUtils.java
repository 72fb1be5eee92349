/*
 * Returns the current width in pixels from the context's resources' display metrics.
 */
package com.prinovan.sdk.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
