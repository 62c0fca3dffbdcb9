/*
 * Describes an empty-state view by its layout resource and the IDs of its message and refresh
 * views.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

/**
 * PullToRefresh 空视图
 */

public abstract class PullTuRefreshEmptyView {

    public abstract int getResLayout();
    public abstract int getIdMessage();
    public abstract int getIdRefresh();
}
