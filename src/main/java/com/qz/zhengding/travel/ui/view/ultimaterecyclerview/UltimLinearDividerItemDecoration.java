/*
 * Gives each RecyclerView row its offsets. Data rows of an UltimRecyclerAdapterNew get the Rect
 * that the adapter's dividerHandler returns. Headers, footers, rows without an adapter position
 * and any other adapter get zero offsets.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的间距：每个数据条目的间距由 adapter 的 dividerHandler(position, dividerSize) 决定，头部与尾部没有间距
 */
public class UltimLinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;

    /**
     * @param dividerSize  间距（像素）
     * @param dividerColor 分割线颜色；这里只留出间距，不绘制
     */
    public UltimLinearDividerItemDecoration(int dividerSize, int dividerColor) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION comes back for views that are being removed or are not yet bound.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() instanceof UltimRecyclerAdapterNew) {
            UltimRecyclerAdapterNew adapter = (UltimRecyclerAdapterNew) parent.getAdapter();
            if (!adapter.checkItemViewTypeHeaderOrFooter(position)) {
                // The index passed is the data index with headers subtracted: with one header,
                // adapter position 3 becomes 2.
                outRect.set(adapter.dividerHandler(position - adapter.getHeaderViewCount(), dividerSize));
                return;
            }
        }
        outRect.set(0, 0, 0, 0);
    }
}
