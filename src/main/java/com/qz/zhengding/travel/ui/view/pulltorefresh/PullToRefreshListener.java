/*
 * Callbacks for the initial request, a pull-down refresh and a pull-up load, each given the
 * response listener for its request.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

import com.qz.zhengding.travel.http.listener.HttpResponseListener;

public interface PullToRefreshListener<Data> {

    public void onStartRequest(HttpResponseListener<Data> outListener);

    public void onPullDownToRefresh(HttpResponseListener<Data> outListener);

    public void onPullUpToRefresh(HttpResponseListener<Data> outListener);
}
