package com.prinovan.sdk.http.model;

import android.app.Application;

import com.prinovan.sdk.R;
import com.prinovan.sdk.utils.NetWorkUtil;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a server response into the text the listeners parse, and a failure into the exception
 * they report.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public String requestSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException(mApplication.getString(R.string.era_http_request_fail) + " (" + response.code() + ")");
        }
        return body.string();
    }

    @Override
    public Exception requestFail(Exception e) {
        // A failed connection with no network at all is told as such.
        if (e instanceof IOException && !NetWorkUtil.isNetWork(mApplication)) {
            return new IOException(mApplication.getString(R.string.era_network_err), e);
        }
        return e;
    }
}
