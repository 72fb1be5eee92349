// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs to the server's host followed by the api's path, through the client set in EasyConfig.
 * The api's fields are the form unless a body is given; a failed call is tried again up to the
 * retry count.
 */
public final class PostRequest {
    private static final String TAG = "EasyHttp";

    private final LifecycleOwner mOwner;
    private final EasyConfig mConfig = EasyConfig.sConfig;
    private IRequestServer mServer = mConfig.server;
    private IRequestApi mApi;
    private RequestBody mBody;

    PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest server(IRequestServer server) {
        mServer = server;
        return this;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public PostRequest body(JsonBody body) {
        mBody = body;
        return this;
    }

    public void request(OnHttpListener<String> listener) {
        Request.Builder builder = new Request.Builder().url(mServer.getHost() + mApi.getApi());
        for (Map.Entry<String, String> header : mConfig.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.post(mBody != null ? mBody : form()).build();
        if (mConfig.logEnabled) {
            Log.d(TAG, "POST " + request.url());
        }
        Call call = mConfig.client.newCall(request);
        deliver(() -> listener.onHttpStart(call));
        enqueue(call, call, mConfig.retryCount, listener);
    }

    private RequestBody form() {
        FormBody.Builder form = new FormBody.Builder();
        // This stub posts every non-static, non-transient field under its declared name and drops
        // null values, ignoring EasyHttp's field annotations such as HttpRename and HttpIgnore,
        // which EasyHttp honours.
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(mApi);
                    if (value != null) {
                        form.add(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form.build();
    }

    private void enqueue(Call first, Call call, int retries, OnHttpListener<String> listener) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) {
                    // This stub retries at once on a cloned call, whereas EasyHttp waits its
                    // configured retry time before each new attempt.
                    enqueue(first, c.clone(), retries - 1, listener);
                } else {
                    fail(first, e, listener);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    String result = mConfig.handler.requestSuccess(r);
                    if (mConfig.logEnabled) {
                        Log.d(TAG, urlOf(c) + " -> " + result);
                    }
                    deliver(() -> {
                        listener.onHttpSuccess(result);
                        listener.onHttpEnd(first);
                    });
                } catch (Exception e) {
                    fail(first, e, listener);
                }
            }
        });
    }

    private static String urlOf(Call c) {
        return String.valueOf(c.request().url());
    }

    private void fail(Call first, Exception e, OnHttpListener<String> listener) {
        Exception error = mConfig.handler.requestFail(e);
        if (mConfig.logEnabled) {
            Log.d(TAG, urlOf(first) + " failed: " + error);
        }
        deliver(() -> {
            listener.onHttpFail(error);
            listener.onHttpEnd(first);
        });
    }

    private void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
