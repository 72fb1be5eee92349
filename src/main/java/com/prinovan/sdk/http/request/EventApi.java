/*
 * A request with an empty path; setData returns the same object and stores nothing.
 */
package com.prinovan.sdk.http.request;

import com.hjq.http.config.IRequestApi;

public class EventApi implements IRequestApi {

    public EventApi setData(String data) {
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }
}
