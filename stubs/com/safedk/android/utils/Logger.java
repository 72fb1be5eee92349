// Stand-in for SafeDK's logger (the SDK monitor is not rebuilt here): writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
