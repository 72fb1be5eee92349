// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

public final class EasyHttp {

    /**
     * A POST whose answers reach the listener only while the owner is not destroyed.
     */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    /**
     * Cancels every request under way.
     */
    public static void cancel() {
        EasyConfig.sConfig.client.dispatcher().cancelAll();
    }
}
