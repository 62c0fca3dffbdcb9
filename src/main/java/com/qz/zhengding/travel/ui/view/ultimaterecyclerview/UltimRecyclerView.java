/*
 * RecyclerView that records which of three layout-manager families it uses and watches scrolling
 * so it can ask for more data near the end of the list. setLayoutManager records the layout type
 * and installs the scroll listener. On each scroll, readPosition refreshes the visible, total and
 * first-visible counts. The listener calls OnLoadMoreListener.loadMore when the first visible
 * position reaches the total minus the visible count, but only while the footer status is
 * FOOTER_LOADING_FINISH. isLoadingMore and previousTotal block further calls until the item count
 * grows or resetPosition runs. setFootStatus passes the status on to an UltimRecyclerAdapterNew.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 列表控件，支持横向与竖向的展示，支持流失、表格、瀑布流三种展示模式
 * notice: 当使用StaggeredGrid方式排列时，对应的item的heightMode最好用：match_parent
 */

public class UltimRecyclerView extends RecyclerView {

    public enum LayoutManagerType {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    private LayoutManagerType layoutManagerType;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Per-span scratch array for the staggered layout; it is sized from the span count on first
     * use and reused afterwards.
     */
    private int[] lastPositions;
    /**
     * True from a loadMore call until the item count grows past previousTotal or resetPosition
     * clears it.
     */
    private boolean isLoadingMore = false;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int firstVisibleItem;
    private int previousTotal = 0;
    /**
     * Starts at FOOTER_LOADING_FINISH, the only status under which scrolling triggers loadMore.
     */
    private UltimRecyclerAdapterStatus adapterStatus = UltimRecyclerAdapterStatus.FOOTER_LOADING_FINISH;//recyclerview adapter 底部状态

    public UltimRecyclerView(Context context) {
        super(context);
        init();
    }


    public UltimRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public UltimRecyclerAdapterStatus getFootStatus() {
        return adapterStatus;
    }

    /**
     * 设置Adapter的状态（底部刷新状态）
     *
     * @param adapterStatus
     */
    public void setFootStatus(UltimRecyclerAdapterStatus adapterStatus) {
        // Kept here as well because the scroll listener reads this field, not the adapter's.
        this.adapterStatus = adapterStatus;
        if (getAdapter() instanceof UltimRecyclerAdapterNew) {
            ((UltimRecyclerAdapterNew) getAdapter()).setRecyclerAdapterStatus(adapterStatus);
        }
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        LayoutManager layoutManager = getLayoutManager();

        // 分析LayoutManager ，确定列表展示形式
        if (layoutManagerType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        // Runs after the type is known, which the switch in readPosition relies on.
        openLoadMore();
    }

    public void resetPosition() {
        // Allows loadMore to trigger again even if a reload left the item count at or below
        // previousTotal.
        previousTotal = 0;
        isLoadingMore = false;
    }

    private void readPosition() {
        LayoutManager layoutManager = getLayoutManager();
        // These counts include header and footer rows, since they come from the layout manager.
        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        switch (layoutManagerType) {
            case LINEAR:
            case GRID:
                // GRID can share this cast because GridLayoutManager is a LinearLayoutManager.
                firstVisibleItem = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                // Takes the smallest entry other than -1; if every span reports -1,
                // firstVisibleItem becomes Integer.MAX_VALUE.
                firstVisibleItem = findMin(lastPositions);
                break;
            default:
        }
    }

    private void openLoadMore() {
        // Removes every scroll listener on this view, including ones added elsewhere, so repeated
        // setLayoutManager calls leave exactly one.
        this.clearOnScrollListeners();
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                readPosition();
                if (isLoadingMore) {
                    // A larger item count means the requested data arrived, so loading can trigger
                    // again.
                    if (totalItemCount > previousTotal) {
                        isLoadingMore = false;
                        previousTotal = totalItemCount;
                    }
                }

                if (adapterStatus == UltimRecyclerAdapterStatus.FOOTER_LOADING_FINISH) {
                    // Example: 20 items, 6 visible and first visible 14 give 14 <= 14, so loadMore
                    // runs.
                    if (!isLoadingMore && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.loadMore();
                        }
                        // Set even when there is no listener, which stops repeat calls until the
                        // count grows or resetPosition runs.
                        isLoadingMore = true;
                        previousTotal = totalItemCount;
                    }
                }

            }
        });
    }

    private int findMin(int[] firstPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : firstPositions) {
            if (value != -1) {
                if (value < min) {
                    min = value;
                }
            }
        }
        return min;
    }

    public interface OnLoadMoreListener {

        public void loadMore();
    }

}
