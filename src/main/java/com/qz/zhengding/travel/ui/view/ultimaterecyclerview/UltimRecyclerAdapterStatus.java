/*
 * Maps each header, footer and empty state to a fixed view-type code just below Integer.MAX_VALUE,
 * and maps codes back to states. The adapter uses these codes as view types for its extra rows.
 * The codes stay high so that data view types, which the adapter requires to be below HEADER's
 * code, never equal them.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

/**
 * <ul>
 * <li>Adapter的状态
 * <li>用于控制Adapter底部的刷新状态
 * </ul>
 */
public enum UltimRecyclerAdapterStatus {
    NONE(Integer.MAX_VALUE - 1), // 默认状态（绘制正常RecyclerView的View）
    FOOTER_LOADING_MORE(Integer.MAX_VALUE - 10), // Footer Loading状态（"正在加载更多"）
    FOOTER_LOADING_FINISH(Integer.MAX_VALUE - 11), // Footer Finish状态 （空不绘制）
    FOOTER_END(Integer.MAX_VALUE - 12), // Footer END状态（"没有更多数据了"）
    FOOTER_END_EMPTY(Integer.MAX_VALUE - 13), // Footer END EMPTY状态（"没有更多数据了"）

    EMPTY(Integer.MAX_VALUE - 20), // 空状态（绘制空view）
    HEADER(Integer.MAX_VALUE - 30);  // Header状态（绘制header view）

    private int status;

    UltimRecyclerAdapterStatus(int v) {
        this.status = v;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return String.valueOf(status);
    }

    /**
     * Inverse of getStatus; any int that is not one of these codes, such as a data row's view
     * type, yields NONE.
     */
    public static UltimRecyclerAdapterStatus valueOf(int status) {
        switch (status) {
            case Integer.MAX_VALUE - 1:
                return NONE;
            case Integer.MAX_VALUE - 11:
                return FOOTER_LOADING_FINISH;
            case Integer.MAX_VALUE - 10:
                return FOOTER_LOADING_MORE;
            case Integer.MAX_VALUE - 12:
                return FOOTER_END;
            case Integer.MAX_VALUE - 13:
                return FOOTER_END_EMPTY;
            case Integer.MAX_VALUE - 20:
                return EMPTY;
            case Integer.MAX_VALUE - 30:
                return HEADER;
        }
        return NONE;
    }
}
