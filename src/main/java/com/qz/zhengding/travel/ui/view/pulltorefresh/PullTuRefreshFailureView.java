/*
 * Describes a failure view by its layout resource and the IDs of its message and reconnect views.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

/**
 *  PullToRefresh 失败视图
 */

public abstract class PullTuRefreshFailureView {

    public abstract int getResLayout();
    public abstract int getIdMessage();
    public abstract int getIdReconnect();
}
