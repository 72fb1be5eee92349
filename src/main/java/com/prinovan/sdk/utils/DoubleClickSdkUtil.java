/*
 * Detects repeated clicks from uptime timestamps; the no-array overloads share one static two-slot
 * history, while the array overloads keep each caller's own, so separate buttons don't interfere.
 */
package com.prinovan.sdk.utils;

import android.os.SystemClock;

public final class DoubleClickSdkUtil {
    private static final long[] TIME_ARRAY = new long[2];

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1000);
    }

    public static boolean isOnDoubleClick(int spendTime) {
        // Calls at 5000 and 5600 ms with a 1000 ms window: slot 0 becomes 5000, 5000 >= 4600, so
        // true.
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();

        // 第一位已经被刷新成上一次的点击时间，
        //如果距离此时到第一位的时间小于间隔时间，则判定是双击
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - spendTime);
    }

    public static boolean isOnDoubleClickUi(long[] time) {
        return isOnDoubleClick(1000, time);
    }

    public static boolean isOnDoubleClick(int spendTime, long[] time) {
        System.arraycopy(time, 1, time, 0, time.length - 1);
        time[time.length - 1] = SystemClock.uptimeMillis();

        // 第一位已经被刷新成上一次的点击时间，
        //如果距离此时到第一位的时间小于间隔时间，则判定是双击
        return time[0] >= (SystemClock.uptimeMillis() - spendTime);
    }
}
