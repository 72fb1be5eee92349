/*
 * Prints SDK log lines at four levels only when EraParams.sdkLogEnable is on, always under the tag
 * "EraLogUtil" with the caller's tag inside a boxed message.
 */
package com.prinovan.sdk.utils;

import android.util.Log;

import com.prinovan.sdk.param.EraParams;

public class EraLogUtil {
    private static final String TAG = "EraLogUtil";

    public static void i(String tag, String msg) {
        if (!EraParams.sdkLogEnable) return;
        Log.i(TAG, getFormattedLog(tag, msg));
    }

    public static void e(String tag, String msg) {
        if (!EraParams.sdkLogEnable) return;
        Log.e(TAG, getFormattedLog(tag, msg));
    }

    public static void w(String tag, String msg) {
        if (!EraParams.sdkLogEnable) return;
        Log.w(TAG, getFormattedLog(tag, msg));
    }

    public static void d(String tag, String msg) {
        if (!EraParams.sdkLogEnable) return;
        Log.d(TAG, getFormattedLog(tag, msg));
    }

    /**
     * For tag "Net" and message "ok": a rule line, then "|", "| Net", "|", "| ok|", then the
     * closing rule with no trailing newline.
     */
    public static String getFormattedLog(String tag, String msg) {
        String Line = "|========================================";
        String Tag = "\n|\n| " + tag + "\n|\n";
        String Msg = "| " + msg + "|\n";
        return Line + Tag + Msg + Line;
    }
}
