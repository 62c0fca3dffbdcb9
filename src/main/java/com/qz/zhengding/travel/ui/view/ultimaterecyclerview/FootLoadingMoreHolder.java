/*
 * Builds the loading-more footer row by inflating layout_recycler_foot_loading_more into a
 * full-width, content-height row held by a plain ViewHolder.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.qz.zhengding.travel.R;

public class FootLoadingMoreHolder extends UltimRecyclerHolder {


    public FootLoadingMoreHolder(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        // A null parent means the root layout's size attributes are dropped, so the explicit
        // match-width, wrap-height params decide the row's size.
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_recycler_foot_loading_more, null);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        return new FootLoadingViewHolder(view);
    }


    public class FootLoadingViewHolder extends RecyclerView.ViewHolder {

        public FootLoadingViewHolder(View convertView) { super(convertView); }

    }
}
