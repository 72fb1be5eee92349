/*
 * Holds a data string, a service name and a client id set through chained setters, with setAppId
 * filling clientid. getApi returns an empty path, so the request goes to the server host alone.
 */
package com.prinovan.sdk.http.request;

import com.hjq.http.config.IRequestApi;

public class CommonApi implements IRequestApi {

    private String data;
    private String service;
    private String clientid;

    public CommonApi setData(String data) {
        this.data = data;
        return this;
    }

    public CommonApi setService(String service) {
        this.service = service;
        return this;
    }

    public CommonApi setAppId(String clientid) {
        this.clientid = clientid;
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }
}
