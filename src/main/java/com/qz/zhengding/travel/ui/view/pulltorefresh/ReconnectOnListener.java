/*
 * Callback run on a reconnect action; the recycler view's own version clears the rows and re-sends
 * the request.
 */
package com.qz.zhengding.travel.ui.view.pulltorefresh;

/**
 * 重新联网 监听器
 */

public interface ReconnectOnListener {

    public void onClick();
}
