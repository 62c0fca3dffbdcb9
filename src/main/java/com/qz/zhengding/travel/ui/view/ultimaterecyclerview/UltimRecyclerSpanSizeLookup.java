/*
 * Grid span lookup that sorts rows by the adapter's view-type code. Data rows go to a wrapped
 * lookup with the header count taken off the position. Header, footer and empty rows take their
 * size from an UltimRecyclerLoadingItemSpanLookup.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * <p>
 * 分组布局的SpanSizeLookup 除去head部分，都是正常Item
 */

public class UltimRecyclerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
  private final UltimRecyclerLoadingItemSpanLookup ultimRecyclerLoadingItemSpanLookup;
  private final UltimRecyclerAdapterNew recyclerAdapter;

  public UltimRecyclerSpanSizeLookup(GridLayoutManager.SpanSizeLookup gridSpanSizeLookup,
      UltimRecyclerLoadingItemSpanLookup ultimRecyclerLoadingItemSpanLookup,
      UltimRecyclerAdapterNew recyclerAdapter) {
    this.spanSizeLookup = gridSpanSizeLookup;
    this.ultimRecyclerLoadingItemSpanLookup = ultimRecyclerLoadingItemSpanLookup;
    this.recyclerAdapter = recyclerAdapter;
  }

  @Override
  public int getSpanSize(int position) {

    int viewType = recyclerAdapter.getItemViewType(position);
    UltimRecyclerAdapterStatus status = UltimRecyclerAdapterStatus.valueOf(viewType);
    int spanCount;
    switch (status) {
      case NONE:
        // Example: with 2 headers, adapter position 5 is passed to the wrapped lookup as position
        // 3.
        spanCount = spanSizeLookup.getSpanSize(position - recyclerAdapter.getHeaderViewCount());
        break;
      default:
        spanCount = ultimRecyclerLoadingItemSpanLookup.getSpanSize();
    }

    return spanCount;
  }

  public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
    return spanSizeLookup;
  }
}
