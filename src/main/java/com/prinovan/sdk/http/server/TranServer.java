package com.prinovan.sdk.http.server;

import com.hjq.http.config.IRequestServer;

/**
 * This host already includes a script path, so API classes used with it give an empty path.
 */
public class TranServer implements IRequestServer {
    @Override
    public String getHost() {
        return "https://wap.sdk-backend.example/google/googleTranslate.php";
    }
}
