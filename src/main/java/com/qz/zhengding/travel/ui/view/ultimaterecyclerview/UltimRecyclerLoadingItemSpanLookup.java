/*
 * Supplies the span size that UltimRecyclerSpanSizeLookup gives header and footer rows.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

public interface UltimRecyclerLoadingItemSpanLookup {

  int getSpanSize();
}
