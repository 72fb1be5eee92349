// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The settings every request uses; into() makes them the current ones.
 */
public final class EasyConfig {
    static EasyConfig sConfig;

    final OkHttpClient client;
    boolean logEnabled;
    IRequestServer server;
    IRequestHandler handler;
    int retryCount;
    final Map<String, String> headers = new HashMap<>();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyConfig setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /**
     * This stub's into() installs the settings with no checks, whereas EasyHttp's into() throws
     * when the client, server or handler is missing.
     */
    public void into() {
        sConfig = this;
    }
}
