/*
 * Null-safe emptiness checks and a lookup of a string resource.
 */
package com.prinovan.sdk.utils;

import android.content.Context;

public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when every argument is non-empty.
     */
    public static boolean isAllNotEmpty(String... strs) {
        // With no arguments the loop never runs, and the result is true.
        for (String str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
