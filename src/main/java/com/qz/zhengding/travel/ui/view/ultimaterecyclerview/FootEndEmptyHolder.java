/*
 * Builds the footer row for the end-empty state by inflating layout_recycler_end_empty into a
 * full-width, content-height row held by a plain ViewHolder.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.qz.zhengding.travel.R;

/**
 * 脚  结束空的ViewHolder
 */

public class FootEndEmptyHolder extends UltimRecyclerHolder {

    public FootEndEmptyHolder(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        // With a null parent, the layout's root layout_* attributes are dropped, so the
        // RecyclerView params set below decide the row's size.
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_recycler_end_empty, null);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        return new FootEntEmptyViewHolder(view);
    }


    public class FootEntEmptyViewHolder extends RecyclerView.ViewHolder {

        public FootEntEmptyViewHolder(View convertView) { super(convertView); }

    }
}
