// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http.body;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A JSON text posted as the request body, in place of the api's form fields.
 */
public class JsonBody extends RequestBody {
    private final byte[] mJson;

    public JsonBody(String json) {
        mJson = json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/json; charset=utf-8");
    }

    @Override
    public long contentLength() {
        return mJson.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        sink.write(mJson);
    }
}
