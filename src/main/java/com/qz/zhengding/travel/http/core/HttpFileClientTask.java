/*
 * Multipart upload variant of HttpClientTask. execute always posts the stored RequestBody map and
 * part list through customMultiFileUpload and ignores requestMethod. Response parsing, the
 * listener callbacks and cancel all come from the parent. Setters are redeclared to return this
 * subclass, so chains can still reach setParts. The String requestParam map reaches the parent as
 * null and only affects the logged and result URL.
 */
package com.qz.zhengding.travel.http.core;

import android.content.Context;

import com.qz.zhengding.travel.http.ApiClient;
import com.qz.zhengding.travel.http.dataparse.HttpDataParser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.log.MyLog;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpFileClientTask<T> extends HttpClientTask<T> {
    static final String TAG_LOG = "HttpFileClientTask";
    private  HashMap<String, RequestBody> requestBodyHashMap;
    private List<MultipartBody.Part> parts;

    public HttpFileClientTask(Context context, String rootUrl,
                              String serverPath) {
        // The body map and parts start null. Only parts can be supplied later, through setParts,
        // because the body map has no setter.
        super(context, rootUrl, serverPath,null);
        setHttpDataParser(new HttpDataParser<T>());
    }

    public HttpFileClientTask(Context context, String rootUrl,
                              String serverPath,HashMap<String, RequestBody> params,List<MultipartBody.Part> parts) {
        super(context, rootUrl, serverPath,null);
        this.requestBodyHashMap = params;
        this.parts = parts;
        setHttpDataParser(new HttpDataParser<T>());
    }

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public HttpFileClientTask<T> setParts(List<MultipartBody.Part> parts) {
        this.parts = parts;
        return this;
    }

    public HashMap<String, String> getRequestParam() {
        return requestParam;
    }

    public HttpFileClientTask<T> setRequestParam(HashMap<String, String> requestParam) {
        this.requestParam = requestParam;
        return this;
    }

    public HttpFileClientTask<T> setHttpListener(HttpResponseListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public HttpResponseListener<T> getHttpListener() {
        return httpListener;
    }

    public HttpFileClientTask<T> setRequestMethod(HttpMethods requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public HttpFileClientTask<T> setHttpDataParser(HttpDataParser<T> httpDataParser) {
        this.httpDataParser = httpDataParser;
        return this;
    }

    @Override
    public void execute() {
        String fullUrl = getRequestUrl();
        // Logs at verbose level, unlike the parent's info level.
        MyLog.v(TAG_LOG, "postRequest url >>> " + requestMethod.toString() + ":" + fullUrl);
        ApiClient.CustomApiInterface clientApi = ApiClient.getCustomApiClient(requestRootUrl);
        // serverPath is used as-is, and requestParam is never appended to it or sent.
        call = clientApi.customMultiFileUpload(serverPath, requestBodyHashMap, parts);
        if(call != null)
            call.enqueue(this);
    }
}
