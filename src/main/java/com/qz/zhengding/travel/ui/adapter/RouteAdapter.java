/*
 * Adapter for a route list that mixes several row kinds in the inherited datas list: MyRouteBean,
 * RecommendRouteBean, RouteEmpty, and anything else, which is treated as a title row.
 * getItemRecyclerViewType maps each element's class to a type constant, and
 * onCreateRecyclerViewHolder uses that constant to pick the layout and view holder.
 * onBindRecyclerViewHolder then fills the holder and stores the bean as the view tag, so click
 * handlers can read it back. My-route rows open their detail or edit URL in WebViewActivity and
 * report long presses to ItemClickListener. Recommended rows open their URL, and the empty row
 * opens route creation or login depending on the stored user.
 */
package com.qz.zhengding.travel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.MyRouteBean;
import com.qz.zhengding.travel.bean.RecommendRouteBean;
import com.qz.zhengding.travel.imageloader.ImageLoaderAPI;
import com.qz.zhengding.travel.imageloader.ImageLoaderFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderSettings;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.LoginActivity;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;

public class RouteAdapter extends UltimRecyclerAdapterNew<Object> {

    /**
     * The four type constants are returned by getItemRecyclerViewType and compared in
     * onCreateRecyclerViewHolder, so both methods must stay in step when a row kind is added.
     */
    public static final int TYPE_MY_ROUTE = 1;
    public static final int TYPE_ROUTE_RECOMMEND_TITLE = 2;
    public static final int TYPE_ROUTE_RECOMMEND = 3;
    public static final int TYPE_ROUTE_EMPTY = 4;
    private Context context;
    private ImageLoaderAPI imageLoaderAPI;
    /**
     * Optional; the long-press handler checks it for null on every press, so it can be set or
     * replaced after binding.
     */
    private ItemClickListener itemClickListener;

    public RouteAdapter(Activity context) {
        this.context = context;

        // One loader per adapter, configured with the loading drawable as placeholder and a
        // cross-fade of 100; both image-bearing row kinds use it.
        imageLoaderAPI = ImageLoaderFactory.createUniversalImageLoader();
        imageLoaderAPI.initImageLoader(new ImageLoaderSettings()
                .setLoadingRes(R.drawable.icon_loading)
                .setCrossFadeTime(100));// 淡出淡入
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Rect dividerHandler(int position, int dividerSize) {
        Rect outRect = new Rect(0, 0, 0, 0);
        // Positions at or past datas.size() get an all-zero rect, and the check also keeps
        // datas.get from throwing for them.
        if (position < datas.size()) {
            switch (getItemRecyclerViewType(position)) {
                case TYPE_MY_ROUTE:
                    outRect.left = dividerSize;
                    outRect.right = dividerSize;
                    outRect.bottom = dividerSize;
                    // Only the first row gets a top inset; later rows rely on the previous row's
                    // bottom inset. With dividerSize 10, position 0 gets (10,10,10,10) and
                    // position 1 gets (10,0,10,10), so the gap between rows is 10 rather than 20.
                    if (position < 1) {
                        outRect.top = dividerSize;
                    } else {
                        outRect.top = 0;
                    }
                    break;
            }
        }
        return outRect;
    }

    @Override
    public int getAdapterItemCount() {
        return datas.size();
    }

    @Override
    public int getItemRecyclerViewType(int position) {
        // Any element that is not one of the three bean classes, including RouteRecommendTitle or
        // a null entry, falls through to TYPE_ROUTE_RECOMMEND_TITLE.
        return datas.get(position) instanceof MyRouteBean ? TYPE_MY_ROUTE : datas.get(position) instanceof RecommendRouteBean ? TYPE_ROUTE_RECOMMEND : datas.get(position) instanceof RouteEmpty ? TYPE_ROUTE_EMPTY : TYPE_ROUTE_RECOMMEND_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;
        if (viewType == TYPE_MY_ROUTE) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_route, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holder = new MyRouteViewHolder(convertView);
        } else if (viewType == TYPE_ROUTE_RECOMMEND) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_recommend, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holder = new RecommendRouteViewHolder(convertView);
        } else if (viewType == TYPE_ROUTE_EMPTY) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_route_empty, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holder = new RouteEmptyViewHolder(convertView);
        } else {
            // The title row is the branch that sets full-width, wrap-content layout params
            // directly on its inflated view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_recommend_title, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new RouteRecommendTitleViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder orgiHolder, int position) {
        // The holder class was chosen from the same element's type, so the cast of
        // datas.get(position) in each branch matches the holder.
        if (orgiHolder instanceof MyRouteViewHolder) {
            MyRouteViewHolder holder = (MyRouteViewHolder) orgiHolder;
            final MyRouteBean data = (MyRouteBean) datas.get(position);
            holder.tvName.setText(data.title);
            // Start and end times are inserted into formatted string resources instead of being
            // shown raw.
            holder.tvStartTime.setText(holder.tvStartTime.getResources().getString(R.string.route_start_time, data.starttime));
            holder.tvEndTime.setText(holder.tvEndTime.getResources().getString(R.string.route_end_time, data.endtime));
            imageLoaderAPI.displayImage(holder.ivItem.getContext(), data.img_url, holder.ivItem);
            // Storing the bean as the tag lets the shared detailClickListener and
            // editClickListener serve every row; rebinding a recycled view just replaces the tag.
            holder.ivEdit.setTag(data);
            holder.ivEdit.setOnClickListener(editClickListener);
            holder.layoutItem.setTag(data);
            holder.layoutItem.setOnClickListener(detailClickListener);
            // Returning true consumes the long press, so lifting the finger does not also fire
            // detailClickListener after onMore.
            holder.layoutItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the tag at press time, so a recycled view reports the bean it
                    // currently shows.
                    MyRouteBean data = (MyRouteBean) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onMore(v, data);
                    }
                    return true;
                }
            });

        } else if (orgiHolder instanceof RecommendRouteViewHolder) {
            RecommendRouteViewHolder holder = (RecommendRouteViewHolder) orgiHolder;
            final RecommendRouteBean data = (RecommendRouteBean) datas.get(position);
            holder.tvName.setText(data.title);
            holder.tvDes.setText(data.text);
            imageLoaderAPI.displayImage(holder.ivItem.getContext(), data.img_url, holder.ivItem);
            holder.layoutItem.setTag(data);
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendRouteBean data = (RecommendRouteBean) v.getTag();
                    // A new listener is attached on each bind; the URL comes from the tag, and the
                    // title argument is empty.
                    WebViewActivity.startMe(v.getContext(), data.url, "");
                }
            });
        } else if (orgiHolder instanceof RouteRecommendTitleViewHolder) {
            // The title row has no data to bind; its content comes entirely from the layout.
            RouteRecommendTitleViewHolder holder = (RouteRecommendTitleViewHolder) orgiHolder;

        } else if (orgiHolder instanceof RouteEmptyViewHolder) {
            RouteEmptyViewHolder holder = (RouteEmptyViewHolder) orgiHolder;
            holder.tvRouteEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read at click time, so logging in after the row was bound
                    // takes effect without a rebind.
                    UserPreferences userPreferences = new UserPreferences(v.getContext());
                    if (userPreferences.getUser().isLoginIn()) {
                        WebViewActivity.startMe(v.getContext(), URLs.URL_MY_ROUTE_CREATE, "");
                    } else {
                        LoginActivity.startMe(v.getContext());
                    }

                }
            });
        }
    }

    private class RouteRecommendTitleViewHolder extends RecyclerView.ViewHolder {

        public RouteRecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MyRouteViewHolder extends RecyclerView.ViewHolder {

        View layoutItem;
        ImageView ivEdit;
        ImageView ivItem;
        TextView tvName;
        TextView tvStartTime;
        TextView tvEndTime;

        public MyRouteViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding a recycled row skips findViewById.
            layoutItem = (View) itemView.findViewById(R.id.layoutItem);
            ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
            ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
        }
    }

    private class RecommendRouteViewHolder extends RecyclerView.ViewHolder {

        View layoutItem;
        ImageView ivItem;
        TextView tvName;
        TextView tvDes;
        TextView tvHot;

        public RecommendRouteViewHolder(View itemView) {
            super(itemView);
            layoutItem = (View) itemView.findViewById(R.id.layoutItem);
            ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDes = (TextView) itemView.findViewById(R.id.tvDes);
            tvHot = (TextView) itemView.findViewById(R.id.tvHot);
        }
    }

    private class RouteEmptyViewHolder extends RecyclerView.ViewHolder {

        TextView tvRouteEmpty;

        public RouteEmptyViewHolder(View itemView) {
            super(itemView);
            tvRouteEmpty = (TextView) itemView.findViewById(R.id.tvRouteEmpty);
        }
    }

    /**
     * Expects the clicked view's tag to be a MyRouteBean set during binding; it opens that bean's
     * url.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRouteBean data = (MyRouteBean) v.getTag();
            WebViewActivity.startMe(v.getContext(), data.url, "");
        }
    };
    /**
     * Same tag contract as detailClickListener, but opens edit_url; it is attached to the edit
     * icon rather than the whole row.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRouteBean data = (MyRouteBean) v.getTag();
            WebViewActivity.startMe(v.getContext(), data.edit_url, "");
        }
    };

    /**
     * Long-press callback for my-route rows. When none is set, a long press does nothing.
     */
    public interface ItemClickListener {
        void onMore(View v, MyRouteBean data);
    }

    /**
     * A marker row: putting an instance into datas produces the empty-state row. Being an inner
     * class, it is created through an adapter instance.
     */
    public class RouteEmpty {

    }

    /**
     * Nothing maps to this class explicitly; it produces a title row only through the fallback in
     * getItemRecyclerViewType.
     */
    public class RouteRecommendTitle {

    }
}
