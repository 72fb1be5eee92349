package com.prinovan.sdk.http.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * Acts as its own server, so its requests use the host below with no path. The setting
 * era.server, when set, stands in for the host.
 */
public class EsEventApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

    @Override
    public String getHost() {
        String server = System.getProperty("era.server");
        if (server != null && !server.isEmpty()) {
            return server;
        }
        return "https://receiver.sdk-backend.example";
    }
}
