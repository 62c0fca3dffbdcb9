/*
 * A WebView whose scrolling can be frozen with setNoScroll(true). Drag moves are consumed before
 * WebView sees them, and scrollTo requests are dropped, so neither touch nor code moves the
 * content.
 */
package com.qz.zhengding.travel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView，网页可要求不滚动（noScroll）
 */
public class MyWebView extends WebView {

    private boolean noScroll = false;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * 不滚动时拦下拖动，点击仍交给网页
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks the move as handled, so super never starts a drag.
        if (noScroll && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (!noScroll) {
            super.scrollTo(x, y);
        }
    }
}
