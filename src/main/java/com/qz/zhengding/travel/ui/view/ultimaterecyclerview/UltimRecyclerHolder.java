/*
 * Abstract factory holding a Context; the adapter caches one per footer status and calls
 * createViewHolder for each new row.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class UltimRecyclerHolder {

    protected Context context;

    public UltimRecyclerHolder(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.ViewHolder createViewHolder();
}
