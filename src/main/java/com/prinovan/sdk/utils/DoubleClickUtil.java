/*
 * Reports a double click when the previous call came within the given window of uptime
 * milliseconds (default 1000); that call's time is held in a shared static two-slot array.
 */
package com.prinovan.sdk.utils;

import android.os.SystemClock;

public final class DoubleClickUtil {
    private static final long[] TIME_ARRAY = new long[2];

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1000);
    }

    public static boolean isOnDoubleClick(int spendTime) {
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();

        // 第一位已经被刷新成上一次的点击时间，
        //如果距离此时到第一位的时间小于间隔时间，则判定是双击
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - spendTime);
    }
}
