// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http.config;

/**
 * A request: its path after the server host; its non-null fields are posted as form fields.
 */
public interface IRequestApi {
    String getApi();
}
