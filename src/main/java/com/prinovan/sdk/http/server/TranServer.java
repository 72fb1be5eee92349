package com.prinovan.sdk.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * This host already includes a script path, so API classes used with it give an empty path. The
 * setting era.server, when set, stands in for the host before that path.
 */
public class TranServer implements IRequestServer {
    @Override
    public String getHost() {
        String server = System.getProperty("era.server");
        if (server != null && !server.isEmpty()) {
            return server + "/google/googleTranslate.php";
        }
        return "https://wap.sdk-backend.example/google/googleTranslate.php";
    }
}
