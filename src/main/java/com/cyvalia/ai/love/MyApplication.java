/*
 * Runs the SafeDK DexBridge hook before the EraApplication startup, then creates a static
 * main-thread Handler and initialises the UGC web component.
 */
package com.cyvalia.ai.love;

import android.os.Handler;
import android.util.Log;

import com.prinovan.sdk.app.EraApplication;
import com.ok.ugc.UgcUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends EraApplication{
    private  static final String TAG = "MyApplication";

    private static Handler mMainThreadHandler;

    public void onCreate(){
        Logger.d("SafeDK|SafeDK: App> Lcom/cyvalia/ai/love/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        Log.d(TAG,"onCreate");
        super.onCreate();

        // Bound to the main thread, since onCreate runs there. getAppMainThreadHandler returns null
        // before this point.
        mMainThreadHandler = new Handler();
        // Runs after super.onCreate, so the Era setup is finished before UGC starts.
        UgcUtils.getInstance().initWeb(this);


    }

    public static Handler getAppMainThreadHandler() {
        return mMainThreadHandler;
    }

}
