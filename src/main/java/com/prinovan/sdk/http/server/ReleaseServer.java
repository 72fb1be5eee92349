package com.prinovan.sdk.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * Returns just a host. Each request's getApi supplies any path after it. The setting era.server,
 * when set, stands in for the host.
 */
public class ReleaseServer implements IRequestServer {
    @Override
    public String getHost() {
        String server = System.getProperty("era.server");
        if (server != null && !server.isEmpty()) {
            return server;
        }
        return "https://mp.sdk-backend.example";
    }
}
