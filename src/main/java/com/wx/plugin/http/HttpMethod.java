package com.wx.plugin.http;

/**
 * http 请求方式
 */
public enum HttpMethod {
    /**
     * name() goes to setRequestMethod as it is, so these names must stay the HTTP verbs.
     */
    GET, POST
}
