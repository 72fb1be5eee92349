package com.prinovan.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows a short toast on the main thread, whichever thread calls.
     */
    public static void toast(Context context, String msg) {
        Runnable show = () -> Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
