/*
 * Names the HTTP methods. HttpClientTask builds a request only for GET and POST.
 */
package com.qz.zhengding.travel.http.core;

public enum HttpMethods {
    GET,
    HEAD,
    TRACE,
    OPTIONS,
    DELETE,
    PUT,
    POST,
    PATCH;

    /**
     * valueOf is case-sensitive, and any exception falls back to POST. Example: "GET" gives GET,
     * while "get" or null gives POST.
     */
    public static HttpMethods fromString(String value){
        HttpMethods result = HttpMethods.POST;
        try {
            result = HttpMethods.valueOf(value);
        }catch (Exception e){
            result = HttpMethods.POST;
        }
        return result;
    }
}
