// Stand-in for SafeDK's start-up hook (the SDK monitor is not rebuilt here): it has nothing to
// watch, so it only notes the call.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Context application) {
        Log.d("SafeDK", "appClassOnCreateBefore " + application.getPackageName());
    }
}
