/*
 * Callback run on pull-to-refresh, after the list has been cleared and the request re-sent.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

/**
 * 在使用分页组件中，可能需要onRefresh的时候需要初始化一些组件，用此监听器
 */

public interface RefreshOnListener {

    void refresh();
}
