/*
 * A request that carries a single data string set through a chained setter, and adds an empty path
 * to the host.
 */
package com.prinovan.sdk.http.request;

import com.hjq.http.config.IRequestApi;

public class TranApi implements IRequestApi {
    private String data;

    public TranApi setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }
}
