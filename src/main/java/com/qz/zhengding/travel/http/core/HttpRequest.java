/*
 * Base for requests that pair a parameter map with an HttpClientTask. startRequest lets
 * updateParams adjust the map, through a subclass override or the optional callback. It then hands
 * the map to the task and executes it. With no task set, it does nothing.
 */
package com.qz.zhengding.travel.http.core;

import java.util.HashMap;

/**
 * 请求接口父类
 */

public class HttpRequest {
    /**
     * The same map object is passed to the task, so changes made to it after startRequest alter
     * what that task later logs and reports.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected HttpClientTask httpTask;
    protected HttpRequestParamsCallBack callback = null;

    public interface HttpRequestParamsCallBack {
        HashMap<String, String> update(HashMap<String, String> params);
    }

    public HttpRequest() {
    }

    public HttpRequest(HashMap<String, String> params, HttpClientTask httpTask) {
        this.params = params;
        this.httpTask = httpTask;
    }

    public HttpRequest(HashMap<String, String> params, HttpClientTask httpTask, HttpRequestParamsCallBack callback) {
        this.params = params;
        this.httpTask = httpTask;
        this.callback = callback;
    }

    public HttpRequest setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequest setHttpTask(HttpClientTask httpTask) {
        this.httpTask = httpTask;
        return this;
    }

    public HttpClientTask getHttpTask() {
        return httpTask;
    }

    /**
     * 更新参数,待子类重写
     *
     * @param params
     */
    protected void updateParams(HashMap<String, String> params) {
        if (callback != null) {
            // The map returned by update is discarded, so a callback must change the given map in
            // place.
            callback.update(params);
        }
    }

    public void startRequest() {
        if (httpTask != null) {
            // Params are updated before they are handed over, so the task sends the adjusted
            // values.
            updateParams(params);
            httpTask.setRequestParam(params);
            httpTask.execute();
        }
    }
}
