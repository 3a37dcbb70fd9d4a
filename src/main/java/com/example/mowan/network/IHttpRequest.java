/*
 * Describes one HTTP request: an id, a method code from the constants below, a path, and separate
 * maps for parameters, headers and configuration. It also carries retry and cache switches.
 */
package com.example.mowan.network;

import java.util.Map;

public interface IHttpRequest {

    int METHOD_NONE = 0;
    // GET请求
    int METHOD_GET = 1;
    // POST请求
    int METHOD_POST = 2;

    int getId();

    void setId(int id);

    int getMethed();

    void setMethod(int method);

    Map<String, String> getParameters();

    boolean enableRetry();

    boolean enableCache();

    void addConfig(String key, String value);

    void add(String key, String value);

    void addHeader(String key, String value);

    Map<String, String> getConfigs();

    Map<String, String> getHeaders();

    void setPath(String path);

    String getPath();

}
