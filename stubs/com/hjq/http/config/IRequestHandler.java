// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http.config;

import okhttp3.Response;

/**
 * Set in EasyConfig: turns a response into the listener's result, and a failure into the
 * exception the listener gets.
 */
public interface IRequestHandler {
    String requestSuccess(Response response) throws Exception;

    Exception requestFail(Exception e);
}
