/*
 * Shows an HTTP request's paged results in a swipe-to-refresh list and routes every response
 * through innerHttpListener before the caller's own listener sees it. startRequest saves the
 * task's existing listener as outListener, installs the inner one, resets to page 1 with an empty
 * list, wires the pull-to-refresh, load-more and reconnect handlers, and sends the request. Each
 * handler re-sends the same stored request. handleResponse picks the footer state and switches
 * between the empty and success views. pageIndex, httpRequest and outListener are inherited state
 * shared by all of these, and startRequest must run before reStartRequest or any handler.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.http.core.HttpRequest;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterStatus;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerView;

/**
 * 带有分页的刷新组件
 */

public class PullToRefreshRecyclerViewEx extends PullToRefreshBaseView {


    protected UltimRecyclerView rvContent;
    protected SwipeRefreshLayout layoutSwipeRefresh;
    protected int verticalOffset;

    /**
     * Intercepts the task's callbacks so the spinner, footer and visible view are updated before
     * each callback is forwarded to outListener.
     */
    HttpResponseListener innerHttpListener = new HttpResponseListener() {

        @Override
        public void onResponse(Object tag, HttpResponseResult result) {
            handleResponse(tag, result);
        }

        @Override
        public void onError(HttpResponseResult result, Throwable throwable) {

            // On failure, the spinner is stopped, the footer is hidden and the failure view is
            // shown with the result's foreground message, all before the caller is told.
            layoutSwipeRefresh.setRefreshing(false);
            rvContent.setFootStatus(UltimRecyclerAdapterStatus.NONE);

            switchType(PullToRefreshResultType.LOAD_FAILURE);
            tvFailureMessage.setText(result.foregroundErrorMessage);

            outListener.onError(result, throwable);
        }

        @Override
        public void onFinish(HttpResponseResult result) {
            outListener.onFinish(result);
        }
    };

    public PullToRefreshRecyclerViewEx(Context context) {
        super(context);
        init();
    }

    public PullToRefreshRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the success layout and attaches it at full size; rvContent and layoutSwipeRefresh
     * are looked up here, so this must finish before startRequest touches them.
     */
    private void init() {

        // 加载成功视图
        successView = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_recycler_success,null);
        rvContent = (UltimRecyclerView) successView.findViewById(R.id.rvContent);
        layoutSwipeRefresh = (SwipeRefreshLayout) successView.findViewById(R.id.layoutSwipeRefresh);
        // The dimension is truncated to whole pixels to give the pull distance that triggers a
        // refresh.
        layoutSwipeRefresh.setDistanceToTriggerSync((int) getContext().getResources().getDimension(R.dimen.refresh_distance_to_trigger));
        addView(successView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 再次获取数据
     */
    public void reStartRequest() {

        // The caller's listener must be put back first, because startRequest reads the task's
        // current listener into outListener; otherwise outListener would become innerHttpListener
        // itself.
        httpRequest.getHttpTask().setHttpListener(outListener);
        this.startRequest(httpRequest);
    }

    /**
     * 开始网络请求
     *
     * @param mHttpRequest 网络请求
     */
    public void startRequest(HttpRequest mHttpRequest) {
        this.httpRequest = mHttpRequest;
        // Captured before the inner listener replaces it, so responses can still reach the caller.
        this.outListener = this.httpRequest.getHttpTask().getHttpListener();

        // 内部HttpListener
        httpRequest.getHttpTask().setHttpListener(innerHttpListener);

        pageIndex = 1;
        rvContent.resetPosition();
        ((UltimRecyclerAdapterNew) rvContent.getAdapter()).clear();
        rvContent.getAdapter().notifyDataSetChanged();
        switchType(PullToRefreshResultType.LOADING);

        // 下拉刷新 控制器
        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull clears the list, hides the footer and returns to page 1 before
                // re-sending, so the first page replaces the old rows instead of being appended to
                // them.
                switchType(PullToRefreshResultType.PULL_TO_REFRESH);
                rvContent.setFootStatus(UltimRecyclerAdapterStatus.NONE);
                rvContent.resetPosition();
                ((UltimRecyclerAdapterNew) rvContent.getAdapter()).clear();
                rvContent.getAdapter().notifyDataSetChanged();
                pageIndex = 1;

                if (httpRequest != null) {
                    httpRequest.startRequest();
                }

                // Runs after the request has been sent, letting the user of the view reset its own
                // widgets.
                if (refreshOnListener != null) {
                    refreshOnListener.refresh();
                }
            }
        });

        // 上啦加载 控制器
        rvContent.setOnLoadMoreListener(new UltimRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised here, but handleResponse later overwrites it with the page
                // index reported by the server.
                pageIndex++;
                rvContent.setFootStatus(UltimRecyclerAdapterStatus.FOOTER_LOADING_MORE);

                // The same request is sent again after 400 ms on the view's UI thread, while the
                // loading-more footer is showing.
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (httpRequest != null) {
                            httpRequest.startRequest();
                        }
                    }
                }, 400);
            }
        });

        // 重新联网 控制器
        this.reconnectOnListener = new ReconnectOnListener() {

            // Clears the rows, and reStartRequest then restores the caller's listener and restarts
            // from page 1.
            @Override
            public void onClick() {
                ((UltimRecyclerAdapterNew) rvContent.getAdapter()).clear();
                reStartRequest();
            }
        };

        // 启动网络请求
        if (this.httpRequest != null) {
            this.httpRequest.startRequest();
        }

    }

    /**
     * 设置脚的状态
     *
     * @param status 脚的状态
     */
    public void setFootStatus(UltimRecyclerAdapterStatus status) {
        rvContent.setFootStatus(status);
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * The value set here is replaced by the next load-more increment or by the next response that
     * carries page info.
     */
    public void setPageIndex(int index){
        this.pageIndex=index;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public SwipeRefreshLayout getLayoutSwipeRefresh() {
        return layoutSwipeRefresh;
    }

    public UltimRecyclerView getRecyclerView() {
        return rvContent;
    }

    /**
     * With pageDefaultSize 10: totalSize 8 gives no footer; totalSize 25 with totalPage 3 gives
     * FOOTER_END at page 3 and FOOTER_LOADING_FINISH at page 2. A response without page info
     * always hides the footer.
     */
    protected void handleResponse(Object tag, HttpResponseResult result) {

        // 恢复状态
        layoutSwipeRefresh.setRefreshing(false);

        if (result.page == null) { // 没有分页信息

            rvContent.setFootStatus(UltimRecyclerAdapterStatus.NONE);

        } else {

            int totalPage = result.page.getTotalPage();
            int totalSize = result.page.getTotalSize();
            // The server's page index replaces the local count, keeping later load-more increments
            // in step with it.
            pageIndex = result.page.getPageIndex();

            if (totalSize < pageDefaultSize) {

                // 总数量比每页默认小 无加载图标
                rvContent.setFootStatus(UltimRecyclerAdapterStatus.NONE);

            } else if (pageIndex >= totalPage) {

                // 显示 没有更多数据
                rvContent.setFootStatus(UltimRecyclerAdapterStatus.FOOTER_END);

            } else {

                rvContent.setFootStatus(UltimRecyclerAdapterStatus.FOOTER_LOADING_FINISH);
            }
        }

        /******************************  视图开始切换 *************************************************/
        if (result.dataSize == 0 && rvContent.getAdapter().getItemCount() == 0) { // 无数据

            // The empty view is shown only when this response has no data and the adapter holds no
            // rows, so an empty later page keeps the earlier rows visible.
            switchType(PullToRefreshResultType.EMPTY);

        } else {
            switchType(PullToRefreshResultType.LOAD_SUCCESS);
        }

        // 数据交给使用者
        outListener.onResponse(tag, result);
    }
}
