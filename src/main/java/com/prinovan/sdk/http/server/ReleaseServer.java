package com.prinovan.sdk.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * Returns just a host. Each request's getApi supplies any path after it.
 */
public class ReleaseServer implements IRequestServer {
    @Override
    public String getHost() {
        return "https://mp.sdk-backend.example";
    }
}
