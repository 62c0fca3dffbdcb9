/*
 * Stacks three full-size state overlays (loading, failure and empty) in a RelativeLayout and shows
 * one of them, or the content view successView, through switchType. init inflates the default
 * layouts named by the inner Impl classes and starts in the LOADING state. setEmptyView and
 * setFailureView swap in other layouts and rebind their message text and buttons. The failure
 * view's reconnect button and the default empty view's refresh button forward to
 * reconnectOnListener, which is read at click time. The listeners, request and page fields are
 * only stored and exposed here.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.http.core.HttpRequest;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.ui.view.ProgressWheel;

public class PullToRefreshBaseView extends RelativeLayout {

    protected PullToRefreshListener pullRefreshListener;

    protected HttpResponseListener outListener;

    protected HttpRequest httpRequest;

    protected PullToRefreshResultType type;

    protected View emptyView;
    protected View failureView;
    protected View loadingView;
    protected ProgressWheel pwLoading;

    protected TextView tvEmptyMessage;
    protected TextView tvFailureMessage;
    protected TextView tvLoadingMessage;

    protected ReconnectOnListener       reconnectOnListener;

    protected RefreshOnListener         refreshOnListener;

    protected Handler outHandler;

    /**
     * These field initializers run after the RelativeLayout constructor and before init(), so init
     * can read the default layout and view ids from them.
     */
    protected PullTuRefreshEmptyView pullTuRefreshEmptyView = new PullTuRefreshEmptyViewImpl();
    protected PullTuRefreshFailureView pullTuRefreshFailureView = new PullTuRefreshFailureViewImpl();

    /**
     * pageIndex starts at 1; no method in this class changes pageIndex or pageDefaultSize except
     * the size setter.
     */
    protected int pageIndex = 1;
    protected int pageDefaultSize = 16;

    public PullToRefreshBaseView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the overlays once per instance, and both constructors call it.
     */
    private void init() {
        // 初始化加载提示
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, null);
        // Each overlay is inflated without a parent and attached below with MATCH_PARENT params,
        // so each one covers the whole view.
        failureView = LayoutInflater.from(getContext()).inflate(pullTuRefreshFailureView.getResLayout(), null);
        emptyView = LayoutInflater.from(getContext()).inflate(pullTuRefreshEmptyView.getResLayout(),null);
        tvEmptyMessage = (TextView) emptyView.findViewById(pullTuRefreshEmptyView.getIdMessage());
        tvFailureMessage = (TextView) failureView.findViewById(pullTuRefreshFailureView.getIdMessage());
        tvLoadingMessage = (TextView) loadingView.findViewById(R.id.tvMessage);
        // pwLoading is the spinner inside the loading layout.
        pwLoading = (ProgressWheel) loadingView.findViewById(R.id.pwLoading);
        // The failure view's reconnect button and the empty view's refresh button run the same
        // reconnectOnListener, which is null-checked when clicked.
        Button btnReconnect = (Button) failureView.findViewById(pullTuRefreshFailureView.getIdReconnect());
        btnReconnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reconnectOnListener != null)
                    reconnectOnListener.onClick();
            }
        });
        Button btnRefresh = (Button) emptyView.findViewById(pullTuRefreshEmptyView.getIdRefresh());
        btnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reconnectOnListener != null)
                    reconnectOnListener.onClick();
            }
        });
        // 显示提示信息
        addView(emptyView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In a RelativeLayout, children added later are drawn above earlier ones, so the stack is
        // empty, then failure, with loading on top.
        addView(failureView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A new view starts in LOADING, so only the loading overlay is visible; successView is
        // still null at this point.
        switchType(PullToRefreshResultType.LOADING);
    }

    public RefreshOnListener getRefreshOnListener() {
        return refreshOnListener;
    }

    public void setRefreshOnListener(RefreshOnListener refreshOnListener) {
        this.refreshOnListener = refreshOnListener;
    }

    public int getPageDefaultSize() {
        return pageDefaultSize;
    }

    public void setPageDefaultSize(int pageDefaultSize) {
        this.pageDefaultSize = pageDefaultSize;
    }

    /**
     * 设置空布局提示
     * @param messsage
     */
    public void setEmptyMessage(String messsage) {
        // Sets only the current message view; after setEmptyView with idMessage 0, it still points
        // at the previous layout's text.
        tvEmptyMessage.setText(messsage);
    }

    /**
     * 设置网络加载提示信息
     * @param messsage
     */
    public void setLoadingMessage(String messsage){
        tvLoadingMessage.setText(messsage);
    }

    /**
     * 设置网络加载失败提示信息
     * @param messsage
     */
    public void setFailureMessage(String messsage){
        tvFailureMessage.setText(messsage);
    }

    /**
     * 设置自定义空布局
     * @param pullTuRefreshEmptyView
     * @param messsage
     */
    public void setEmptyView(final PullTuRefreshEmptyView pullTuRefreshEmptyView, String messsage, final ReconnectOnListener newReconnectOnListener) {

        // The old empty overlay is removed and the new one is added last, so it is drawn above the
        // failure and loading views. It starts visible, whatever the current state, until
        // switchType runs again.
        this.pullTuRefreshEmptyView = pullTuRefreshEmptyView;
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(pullTuRefreshEmptyView.getResLayout(), null);
        // An id of 0 skips that part: with getIdMessage() 0, messsage is unused and tvEmptyMessage
        // keeps its earlier reference.
        if (pullTuRefreshEmptyView.getIdMessage() != 0) {
            tvEmptyMessage = (TextView) emptyView.findViewById(pullTuRefreshEmptyView.getIdMessage());
            tvEmptyMessage.setText(messsage);
        }

        if (pullTuRefreshEmptyView.getIdRefresh() != 0) {
            Button btnRefresh = (Button) emptyView.findViewById(pullTuRefreshEmptyView.getIdRefresh());
            // This button calls the listener passed in and captured by this call, not the
            // reconnectOnListener field.
            btnRefresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newReconnectOnListener != null)
                        newReconnectOnListener.onClick();
                }
            });
        }

        if (emptyView != null) {
            addView(emptyView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置自定义空布局
     * @param resLayout
     * @param idRefresh
     * @param idMessage
     * @param messsage
     */
    public void setEmptyView(final int resLayout, final int idRefresh, final int idMessage, String messsage) {
        // The refresh button in this layout calls reconnectOnListener, as the default one does.
        this.setEmptyView(new PullTuRefreshEmptyView() {

            @Override
            public int getResLayout() {
                return resLayout;
            }

            @Override
            public int getIdMessage() {
                return idMessage;
            }

            @Override
            public int getIdRefresh() {
                return idRefresh;
            }
        }, messsage, new ReconnectOnListener() {

            @Override
            public void onClick() {
                if (reconnectOnListener != null)
                    reconnectOnListener.onClick();
            }
        });
    }

    /**
     * 设置自定义加载失败布局
     * @param pullTuRefreshFailureView
     * @param messsage
     */
    public void setFailureView(final PullTuRefreshFailureView pullTuRefreshFailureView, String messsage) {
        // Works like setEmptyView: the new failure overlay is added last and so drawn above the
        // empty and loading views, starts visible until the next switchType, and skips the message
        // or button whose id is 0.
        this.pullTuRefreshFailureView = pullTuRefreshFailureView;
        if (failureView != null) {
            removeView(failureView);
        }
        failureView = LayoutInflater.from(getContext()).inflate(pullTuRefreshFailureView.getResLayout(), null);
        if (pullTuRefreshFailureView.getIdMessage() != 0) {
            tvFailureMessage = (TextView) failureView.findViewById(pullTuRefreshFailureView.getIdMessage());
            tvFailureMessage.setText(messsage);
        }
        if (pullTuRefreshFailureView.getIdReconnect() != 0) {
            Button btnReconnect = (Button) failureView.findViewById(pullTuRefreshFailureView.getIdReconnect());

            // Unlike the object-based setEmptyView, the reconnect button always uses the
            // reconnectOnListener field, read at click time.
            btnReconnect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reconnectOnListener != null)
                        reconnectOnListener.onClick();
                }
            });
        }
        if (failureView != null) {
            addView(failureView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
    /**
     * Wraps the three ids in an anonymous PullTuRefreshFailureView and delegates to the overload
     * above.
     */
    public void setFailureView(final int resLayout, final int idReconnect, final int idMessage, String messsage) {
        this.setFailureView(new PullTuRefreshFailureView() {

            @Override
            public int getResLayout() {
                return resLayout;
            }

            @Override
            public int getIdMessage() {
                return idMessage;
            }

            @Override
            public int getIdReconnect() {
                return idReconnect;
            }
        }, messsage);
    }


    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * successView is left null in this class; when it is set, switchType shows it for LOAD_SUCCESS
     * and PULL_TO_REFRESH and hides it for the other states.
     */
    protected View successView;

    /**
     * Each state sets every overlay, and successView when non-null, explicitly, so the result does
     * not depend on the previous state.
     */
    public void switchType(PullToRefreshResultType type) {
        switch (type) {
            // 数据加载成功
            case LOAD_SUCCESS: {
                if (successView != null) {
                    successView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            }
            // 数据加载失败
            case LOAD_FAILURE: {
                if (successView != null) {
                    successView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                failureView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            }
            // 加载不到数据
            case EMPTY: {
                if (successView != null) {
                    successView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            }
            // 正在加载数据
            case LOADING: {
                if (successView != null) {
                    successView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            }


            // Gives the same visibility as LOAD_SUCCESS; RouteFragment uses it while reloading
            // over an existing list and after a failed request, so the list stays available for
            // another pull.
            case PULL_TO_REFRESH: {
                if (successView != null) {
                    successView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            }
        }
    }

    public enum PullToRefreshResultType {
        // 加载成功
        LOAD_SUCCESS,
        // 加载失败
        LOAD_FAILURE,
        // 空布局
        EMPTY,
        // 加载中
        LOADING,
        //在二次请求情况下
        PULL_TO_REFRESH
    }

    /**
     * Default empty overlay: layout_empty, with tvMessage and btnRefresh.
     */
    class PullTuRefreshEmptyViewImpl extends PullTuRefreshEmptyView {

        @Override
        public int getResLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public int getIdMessage() {
            return R.id.tvMessage;
        }

        @Override
        public int getIdRefresh() {
            return R.id.btnRefresh;
        }
    }

    /**
     * Default failure overlay: layout_failure, whose message and button ids are tvMessage and
     * btnReconnect.
     */
    class PullTuRefreshFailureViewImpl extends PullTuRefreshFailureView {

        @Override
        public int getResLayout() {
            return R.layout.layout_failure;
        }

        @Override
        public int getIdMessage() {
            return R.id.tvMessage;
        }

        @Override
        public int getIdReconnect() {
            return R.id.btnReconnect;
        }
    }

}
