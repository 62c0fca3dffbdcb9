/*
 * Shows a settings-style list built from PreferenceItem rows and Space gaps.
 * getItemRecyclerViewType treats a Space as TYPE_SPACE and everything else as TYPE_ITEM,
 * onCreateRecyclerViewHolder inflates the matching layout, and onBindRecyclerViewHolder fills in
 * the row or sets the gap height. updateHint changes one row's badge text in place and refreshes
 * only that row. Row clicks are passed, with their PreferenceItem, to the ItemClickListener given
 * through setItemClickListener.
 */
package com.qz.zhengding.travel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.bean.PreferenceItem;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;
import com.readystatesoftware.viewbadger.BadgeView;

public class PreferenceAdapter extends UltimRecyclerAdapterNew<Object> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SPACE = 2;

    /**
     * May be null, in which case clicks are ignored. The listener is read at click time, so
     * setting it after binding still takes effect.
     */
    private ItemClickListener itemClickListener;
    private Context context;

    public PreferenceAdapter(Context context) {
        this.context = context;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Updates only the first PreferenceItem whose type matches, then stops; with no match nothing
     * changes. An empty or null hint makes the next bind hide the badge.
     */
    public void updateHint(int type, String hint) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (datas.get(i) instanceof PreferenceItem) {
                PreferenceItem bean = (PreferenceItem) datas.get(i);
                if (bean.type == type) {
                    bean.hint = hint;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void clear() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemRecyclerViewType(int position) {
        // Every object that is not a Space counts as a row, so datas must hold only PreferenceItem
        // and Space; anything else fails the cast in onBindRecyclerViewHolder.
        return datas.get(position) instanceof Space ? TYPE_SPACE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_SPACE) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_preference_space, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new SpaceViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_preference, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new PreferenceViewHolder(convertView);
        }

        return holder;
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder orgiHolder, int position) {

        if (orgiHolder instanceof PreferenceViewHolder) {
            PreferenceViewHolder holder = (PreferenceViewHolder) orgiHolder;
            PreferenceItem data = (PreferenceItem) datas.get(position);
            holder.tvTitle.setText(data.title);

            // A resource id of zero or below hides the icon. Visibility is set both ways on every
            // bind because holders are recycled and would otherwise keep the previous row's state.
            if (data.iconRes <= 0) {
                holder.ivItem.setVisibility(View.GONE);
            } else {
                holder.ivItem.setVisibility(View.VISIBLE);
                holder.ivItem.setImageResource(data.iconRes);
            }

            if (data.arrowRes <= 0) {
                holder.ivArrow.setVisibility(View.GONE);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ivArrow.setImageResource(data.arrowRes);
            }

            // The divider lines are shown or hidden per item, so adjacent rows can share or skip a
            // line.
            holder.topLine.setVisibility(data.showTopLine ? View.VISIBLE : View.GONE);
            holder.bottomLine.setVisibility(data.showBottomLine ? View.VISIBLE : View.GONE);

            // Hidden first and shown only for a non-empty hint, so a recycled badge never keeps an
            // old hint.
            holder.bvDot.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.hint)) {
                holder.bvDot.setVisibility(View.VISIBLE);
                holder.bvDot.setText(data.hint);
                holder.bvDot.setTextColor(Color.WHITE);
                holder.bvDot.setBadgeBackgroundColor(Color.parseColor("#F85184"));
                holder.bvDot.setCornerRadiusDip(5);
                holder.bvDot.show();
            }

            // Same reset-then-show order as the badge, so a row without a description hides the
            // text view left over from a recycled row.
            holder.tvDes.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.des)) {
                holder.tvDes.setVisibility(View.VISIBLE);
                holder.tvDes.setText(data.des);
            }

            // The item rides on the tag, so the click handler reports the row bound at click time.
            // A new listener is set on each bind.
            holder.layoutItem.setTag(data);
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        PreferenceItem data = (PreferenceItem) v.getTag();
                        itemClickListener.onItemClick(v, data);
                    }
                }
            });

        } else if (orgiHolder instanceof SpaceViewHolder) {
            SpaceViewHolder holder = (SpaceViewHolder) orgiHolder;
            Space data = (Space) datas.get(position);
            // data.space is used directly as the layout height, so it is in pixels. The cast
            // requires the space view's parent in item_preference_space to be a LinearLayout.
            LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) holder.space.getLayoutParams();
            lineLp.height = data.space;
            holder.space.setLayoutParams(lineLp);

        }
    }

    class PreferenceViewHolder extends RecyclerView.ViewHolder {

        ImageView ivItem;
        ImageView ivArrow;
        TextView tvTitle;
        TextView tvDes;
        BadgeView bvDot;
        View layoutItem;
        View topLine;
        View bottomLine;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDes = (TextView) itemView.findViewById(R.id.tvDes);
            bvDot = (BadgeView) itemView.findViewById(R.id.bvDot);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            topLine = itemView.findViewById(R.id.topLine);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }

    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View space;

        public SpaceViewHolder(View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.space);
        }

    }

    public class Space {
        /**
         * Gap height in pixels, applied as is to the space view's layout height on bind.
         */
        public int space;
    }

    public interface ItemClickListener {

        /**
         * Receives the clicked row view and the PreferenceItem bound to it.
         */
        public void onItemClick(View v, PreferenceItem data);
    }
}
