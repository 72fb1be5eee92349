// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Called on the main thread: start, then success or fail, then end.
 */
public interface OnHttpListener<T> {
    default void onHttpStart(Call call) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Exception e);

    default void onHttpEnd(Call call) {
    }
}
