/*
 * Builds the "no more data" footer row by inflating layout_recycler_end into a full-width,
 * content-height row held by a plain ViewHolder.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.qz.zhengding.travel.R;

/**
 * 脚  没有更多数据
 */

public class FootEndHolder extends UltimRecyclerHolder {

    public FootEndHolder(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        // With a null parent, the root layout's own size attributes are ignored, which is why
        // explicit RecyclerView params are attached before the holder is returned.
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_recycler_end, null);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        return new FootEndViewHolder(view);
    }


    public class FootEndViewHolder extends RecyclerView.ViewHolder {

        public FootEndViewHolder(View convertView) { super(convertView); }

    }
}
