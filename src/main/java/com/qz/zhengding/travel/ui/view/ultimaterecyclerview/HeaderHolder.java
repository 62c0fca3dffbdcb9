/*
 * Builds the header row as an empty, full-width, content-height FrameLayout held by a plain
 * ViewHolder, so the row is a container rather than an inflated layout.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 头 ViewHolder
 */

public class HeaderHolder extends UltimRecyclerHolder {


    public HeaderHolder(Context context) { super(context); }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        // No children are added here, so the header has no height until content is placed into the
        // frame.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new HeaderViewHolder(frameLayout);

    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View convertView) { super(convertView); }

    }
}
