package com.prinovan.sdk.http.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * Acts as its own server, so its requests use the host below with no path.
 */
public class EsEventApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

    @Override
    public String getHost() {
        return "https://receiver.sdk-backend.example";
    }
}
