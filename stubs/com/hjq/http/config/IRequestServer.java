// Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the members the SDK's files use.
package com.hjq.http.config;

/**
 * The server a request goes to: its host, which the request's api path follows.
 */
public interface IRequestServer {
    String getHost();
}
