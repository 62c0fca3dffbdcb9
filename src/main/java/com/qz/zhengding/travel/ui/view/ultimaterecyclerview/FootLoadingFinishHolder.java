/*
 * Builds the footer row shown after a page finishes loading by inflating
 * layout_recycler_foot_loading_finish into a full-width, content-height row held by a plain
 * ViewHolder.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.qz.zhengding.travel.R;

public class FootLoadingFinishHolder extends UltimRecyclerHolder {

    public FootLoadingFinishHolder(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {

        // Inflating without a parent drops the root's layout attributes, so the params set below
        // are the only size the row gets.
        View view = LayoutInflater.from(context).
               inflate(R.layout.layout_recycler_foot_loading_finish, null);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        return new FootLoadingFinishViewHolder(view);
    }


    public class FootLoadingFinishViewHolder extends RecyclerView.ViewHolder {

        public FootLoadingFinishViewHolder(View convertView) { super(convertView); }

    }
}
