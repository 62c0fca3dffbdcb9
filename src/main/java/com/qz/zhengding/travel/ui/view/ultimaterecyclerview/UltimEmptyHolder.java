/*
 * Builds the empty-list row by inflating layout_recycler_empty into a row that fills the list in
 * both width and height, held by a plain ViewHolder.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.qz.zhengding.travel.R;

/**
 * 空  ViewHolder
 */

public class UltimEmptyHolder extends UltimRecyclerHolder {

    public UltimEmptyHolder(Context context) {
        super(context);

    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_recycler_empty, null);

        // The row matches the parent in height too, unlike the footer rows, so the empty layout
        // takes up the whole visible list area.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(lp);
        return new UltimEmptyViewHolder(view);

    }


    public class UltimEmptyViewHolder extends RecyclerView.ViewHolder {

        public UltimEmptyViewHolder(View convertView) { super(convertView); }

    }
}
