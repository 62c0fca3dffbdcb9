/*
 * Feeds a mixed list of home-screen objects to a RecyclerView, choosing a view type from each
 * object's class and binding the matching layout. getItemRecyclerViewType maps the class to a
 * TYPE_ constant, onCreateRecyclerViewHolder inflates that layout with its margins, and
 * onBindRecyclerViewHolder sizes images from the screen width and wires clicks that open
 * WebViewActivity. updateRecommendBanner, updateAlsoLike and removeRecommendData edit the shared
 * datas list in place. The category and promotion blocks sit at the head, an IndexMoreLike marker
 * follows them, and a run of NewsBean items comes after the marker. startPositionRecommendData
 * records where that run starts.
 */
package com.qz.zhengding.travel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.bean.BannerBean;
import com.qz.zhengding.travel.bean.CategoryBean;
import com.qz.zhengding.travel.bean.NewsBean;
import com.qz.zhengding.travel.imageloader.ImageLoaderAPI;
import com.qz.zhengding.travel.imageloader.ImageLoaderFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderSettings;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterNew;
import com.qz.zhengding.travel.utils.ScreenUtils;

import java.util.List;

public class HomeAdapter extends UltimRecyclerAdapterNew<Object> {

    /**
     * View-type codes returned by getItemRecyclerViewType. TYPE_BANNER has no branch of its own in
     * onCreateRecyclerViewHolder, so BannerBean items fall through to the space layout.
     */
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_INDEX_CATEGORY = 3;
    public static final int TYPE_INDEX_BIG_PROMOTION = 4;
    public static final int TYPE_INDEX_NEWS = 5;
    public static final int TYPE_INDEX_NEWS_MORE = 6;
    public static final int TYPE_INDEX_3D = 7;
    public static final int TYPE_SPACE = 8;

    /**
     * Adapter position where the news run begins, header views included. removeRecommendData
     * recomputes it, and callers can also set it through the setter.
     */
    private int startPositionRecommendData = 0;
    private Context context;
    private ImageLoaderAPI imageLoaderAPI;
    private ImageLoaderAPI noImageLoaderAPI;
    private Activity activity;

    /**
     * Builds two image loaders. imageLoaderAPI shows icon_loading while loading, on failure and
     * for an empty source, while noImageLoaderAPI sets only the same cross-fade time of 100.
     */
    public HomeAdapter(Activity activity) {
        this.activity = activity;
        // context and activity refer to the same Activity; context is the one used for inflating
        // layouts and reading the screen width.
        context = activity;
        imageLoaderAPI = ImageLoaderFactory.createUniversalImageLoader();
        imageLoaderAPI.initImageLoader(new ImageLoaderSettings()
                .setLoadingRes(R.drawable.icon_loading)
                .setFailureRes(R.drawable.icon_loading)
                .setEmptyRes(R.drawable.icon_loading)
                .setCrossFadeTime(100)
        );

        noImageLoaderAPI = ImageLoaderFactory.createUniversalImageLoader();
        noImageLoaderAPI.initImageLoader(new ImageLoaderSettings()
                .setCrossFadeTime(100)
        );
    }

    public int getStartPositionRecommendData() {
        return startPositionRecommendData;
    }

    /**
     * 设置推荐数据的起始position
     */
    public void setStartPositionRecommendData(int startPositionRecommendData) {
        this.startPositionRecommendData = startPositionRecommendData;
    }

    /**
     * 移除已有的分类及大促数据，并将传入的数据依次插入到列表头部
     */
    public void updateRecommendBanner(List<Object> recommendDatas) {
        //清除已经存在的标志不同的数据（IndexCategory、IndexBigPromotion）
        int datasSize = datas.size() - 1;
        // Walks from the last index down so that removing an item never shifts an index that is
        // still to be visited. Only IndexCategory and IndexBigPromotion are dropped; every other
        // item keeps its place.
        for (int i = datasSize; i >= 0; i--) {
            if (datas.get(i) instanceof IndexCategory) {
                removeData(i);
            } else if (datas.get(i) instanceof IndexBigPromotion) {
                removeData(i);
            }
        }

        datasSize = recommendDatas.size() - 1;
        // Inserting each item at index 0, last one first, leaves the new items at the head in
        // their given order. For [A, B], B goes in first and A then lands before it, giving [A, B,
        // ...]. An empty list leaves only the removals done above.
        for (int i = datasSize; i >= 0; i--) {
            addData(0, recommendDatas.get(i));
        }
    }

    /**
     * 列表中没有更多精彩时，将其添加到末尾
     */
    public void updateAlsoLike(IndexMoreLike indexAlsoLike) {
        // Scans for an existing IndexMoreLike so that repeated calls append the marker at most
        // once. When one is already anywhere in the list, the argument is ignored.
        boolean result = false;
        int datasSize = datas.size();
        for (int i = 0; i < datasSize; i++) {
            if (datas.get(i) instanceof IndexMoreLike) {
                result = true;
                break;
            }
        }
        if (!result) {
            addData(datas.size(), indexAlsoLike);
        }
    }

    /**
     * 从列表末尾开始移除新闻数据，直到遇到更多精彩为止
     */
    public void removeRecommendData() {
        int itemCount = 0;
        int startPosition = 0;
        int datasSize = datas.size();
        // Walks backwards from the end, removing each NewsBean and stopping at the first
        // IndexMoreLike. Items of other types on the way are kept but passed over. Because the
        // walk goes down, startPosition ends as the lowest index removed.
        for (int i = datasSize - 1; i >= 0; i--) {
            if (datas.get(i) instanceof NewsBean) {
                startPosition = i;
                itemCount++;
                removeData(startPosition);
            } else if (datas.get(i) instanceof IndexMoreLike) {
                //遇到更多精彩则停止删除
                break;
            }
        }

        // Example: for [IndexCategory, IndexBigPromotion, IndexMoreLike, News, News], indexes 4
        // and 3 are removed and startPosition is 3, so the result is the header count plus 3, the
        // slot just after the marker. If nothing is removed, startPosition stays 0 and the value
        // becomes the header count alone.
        startPositionRecommendData = getHeaderViewCount() + startPosition;
    }

    @Override
    public Rect dividerHandler(int position, int dividerSize) {
        // Only news items get a divider, dividerSize on all four sides. Every other type, and any
        // position at or past datas.size(), gets an empty rect.
        Rect outRect = new Rect(0, 0, 0, 0);
        if (position < datas.size()) {
            switch (getItemRecyclerViewType(position)) {
                case TYPE_INDEX_NEWS:
                    outRect.left = dividerSize;
                    outRect.right = dividerSize;
                    outRect.top = dividerSize;
                    outRect.bottom = dividerSize;
                    break;
            }
        }
        return outRect;
    }

    @Override
    public void clear() {
        // Tolerates a null list and still notifies, so the view always redraws after a clear.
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
        // Uses the position as the id, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemRecyclerViewType(int position) {
        // Tests the classes in this fixed order and falls back to TYPE_SPACE for any other object,
        // including null, since instanceof is false for null.
        return datas.get(position) instanceof BannerBean ? TYPE_BANNER :
                datas.get(position) instanceof IndexCategory ? TYPE_INDEX_CATEGORY :
                        datas.get(position) instanceof IndexBigPromotion ? TYPE_INDEX_BIG_PROMOTION :
                                datas.get(position) instanceof Index3DPromotion ? TYPE_INDEX_3D :
                                        datas.get(position) instanceof NewsBean ? TYPE_INDEX_NEWS :
                                                datas.get(position) instanceof IndexMoreLike ? TYPE_INDEX_NEWS_MORE : TYPE_SPACE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each branch builds fresh RecyclerView.LayoutParams. setMargins is called after
        // setLayoutParams yet still applies, because the view holds that same lp object.
        if (viewType == TYPE_INDEX_CATEGORY) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_index_category, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
            // Category rows get half of dp_10 above and half below, and no side margin.
            lp.setMargins(0, padding / 2, 0, padding / 2);
            holder = new IndexCategoryViewHolder(convertView);
        } else if (viewType == TYPE_INDEX_3D) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_index_3d, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            int padding = (int) context.getResources().getDimension(R.dimen.dp_4);
            lp.setMargins(padding, 0, padding, 0);
            holder = new Index3DViewHolder(convertView);
        } else if (viewType == TYPE_INDEX_BIG_PROMOTION) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_index_big_promotion, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            int padding = (int) context.getResources().getDimension(R.dimen.dp_4);
            // The promotion block gets dp_4 at the sides and twice that above and below.
            lp.setMargins(padding, padding * 2, padding, padding * 2);
            holder = new IndexBigPromotionViewHolder(convertView);
        } else if (viewType == TYPE_INDEX_NEWS_MORE) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_index_news_more, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            int padding = (int) context.getResources().getDimension(R.dimen.dp_4);
            lp.setMargins(padding, padding, padding, padding);
            holder = new IndexMoreViewHolder(convertView);
        } else if (viewType == TYPE_INDEX_NEWS) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_index_news_item, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new IndexNewsViewHolder(convertView);
        } else {
            // Every type without its own branch, TYPE_SPACE and TYPE_BANNER among them, is
            // inflated from item_common_space.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new IndexSpaceViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder orgiHolder, int position) {
        if (orgiHolder instanceof IndexCategoryViewHolder) {
            final IndexCategoryViewHolder holder = (IndexCategoryViewHolder) orgiHolder;
            IndexCategory data = (IndexCategory) datas.get(position);

            // A new grid adapter is built on every bind from data.categoryInfos, so a recycled
            // holder always shows the current item's categories.
            CustomAdapter<CategoryBean> categoryAdapter = new CustomAdapter<CategoryBean>(context, R.layout.item_home_gallery, data.categoryInfos) {
                @Override
                public void convert(ViewHolder holder, int position, final CategoryBean info) {
                    ImageView imageView = holder.getView(R.id.ivCategory);
                    // A default banner resource of zero means none is set, so the loading drawable
                    // is shown instead.
                    if (info.getDefaultBannerRes() != 0) {
                        imageView.setImageResource(info.getDefaultBannerRes());
                    } else {
                        imageView.setImageResource(R.drawable.icon_loading);
                    }

                    holder.setText(R.id.tvName, info.title);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each cell opens WebViewActivity with its own CategoryBean's url and
                            // title, captured through the final info parameter.
                            WebViewActivity.startMe(view.getContext(), info.url, info.title);
                        }
                    });
                }
            };
            holder.gvCategory.setAdapter(categoryAdapter);

        } else if (orgiHolder instanceof IndexBigPromotionViewHolder) {
            final IndexBigPromotionViewHolder holder = (IndexBigPromotionViewHolder) orgiHolder;
            IndexBigPromotion data = (IndexBigPromotion) datas.get(position);
            // The block needs five promotion entries. With fewer, or a null list, nothing is
            // bound, so a recycled holder keeps the sizes, tags and listeners from whatever it
            // showed before.
            if (data.bigPromotion != null && data.bigPromotion.size() >= 5) {
                int padding = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_4);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // Widths scale from a 360-unit design width. At 1080 px that gives 1080*130/360 =
                // 390 wide and 390*150/130 = 450 high. At 1000 px it gives 361.
                int[] leftImageSize = new int[]{(screenWidth * 130 / 360), 0};
                leftImageSize[1] = leftImageSize[0] * 150 / 130;
                // Right images: at 1080 px, 1080*218/360 = 654 wide and 654*98/218 = 294 high.
                int[] rightImageSize = new int[]{(screenWidth * 218 / 360), 0};
                rightImageSize[1] = rightImageSize[0] * 98 / 218;

                // One LayoutParams object is set on both left images, so they always share a size;
                // the three right images likewise share rightLp.
                FrameLayout.LayoutParams leftLp = (FrameLayout.LayoutParams) holder.ivLeftFirst.getLayoutParams();
                leftLp.width = leftImageSize[0];
                leftLp.height = leftImageSize[1];
                holder.ivLeftFirst.setLayoutParams(leftLp);
                holder.ivLeftSecond.setLayoutParams(leftLp);
                // Entries 0 and 1 go to the left images and entries 2 to 4 to the right ones. Each
                // tag carries its CategoryBean to promotionClickListener, which reads it back on
                // click.
                holder.ivLeftFirst.setTag(data.bigPromotion.get(0));
                holder.ivLeftSecond.setTag(data.bigPromotion.get(1));
                holder.ivLeftFirst.setOnClickListener(promotionClickListener);
                holder.ivLeftSecond.setOnClickListener(promotionClickListener);

                FrameLayout.LayoutParams rightLp = (FrameLayout.LayoutParams) holder.ivRightFirst.getLayoutParams();
                rightLp.width = rightImageSize[0];
                rightLp.height = rightImageSize[1];
                holder.ivRightFirst.setLayoutParams(rightLp);
                holder.ivRightSecond.setLayoutParams(rightLp);
                holder.ivRightThird.setLayoutParams(rightLp);
                holder.ivRightFirst.setTag(data.bigPromotion.get(2));
                holder.ivRightSecond.setTag(data.bigPromotion.get(3));
                holder.ivRightThird.setTag(data.bigPromotion.get(4));
                holder.ivRightFirst.setOnClickListener(promotionClickListener);
                holder.ivRightSecond.setOnClickListener(promotionClickListener);
                holder.ivRightThird.setOnClickListener(promotionClickListener);
            }
        } else if (orgiHolder instanceof Index3DViewHolder) {
            final Index3DViewHolder holder = (Index3DViewHolder) orgiHolder;
            final Index3DPromotion data = (Index3DPromotion) datas.get(position);
            int padding = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_4);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Fits two images across the screen, leaving three dp_4 gaps, with a 350:169 shape. If
            // dp_4 resolves to 12 px on a 1080 px screen, the width is (1080 - 36) / 2 = 522 and
            // the height is 522 * 169 / 350 = 252 after integer division.
            int[] imageSize = new int[]{(screenWidth - (padding * 3)) / 2, 0};
            imageSize[1] = imageSize[0] * 169 / 350;

            // ivVirtual and ivPark share this LayoutParams object, so both get the same size.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ivVirtual.getLayoutParams();
            lp.width = imageSize[0];
            lp.height = imageSize[1];
            holder.ivVirtual.setLayoutParams(lp);
            holder.ivPark.setLayoutParams(lp);

            // The click handlers read the item back from the view's tag, so each opens the URL of
            // the item most recently bound to that holder.
            holder.ivVirtual.setTag(data);
            holder.ivVirtual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Index3DPromotion data = (Index3DPromotion) v.getTag();
                    // The virtual-tour link passes an extra false argument to startMe, which the
                    // park link below does not.
                    WebViewActivity.startMe(v.getContext(), data.virtualURL, "", false);
                }
            });

            holder.ivPark.setTag(data);
            holder.ivPark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Index3DPromotion data = (Index3DPromotion) v.getTag();
                    WebViewActivity.startMe(v.getContext(), data.parkUrl, "");
                }
            });
        } else if (orgiHolder instanceof IndexMoreViewHolder) {
            IndexMoreViewHolder holder = (IndexMoreViewHolder) orgiHolder;

        } else if (orgiHolder instanceof IndexNewsViewHolder) {
            IndexNewsViewHolder holder = (IndexNewsViewHolder) orgiHolder;
            // The type check guards the cast; a holder of this type bound to another object is
            // left as it was.
            if (datas.get(position) instanceof NewsBean) {
                final NewsBean data = (NewsBean) datas.get(position);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                int padding = (int) holder.ivItem.getContext().getResources().getDimension(R.dimen.dp_10);
                // Each image takes half the width left after three dp_10 gaps, with a 3:4 shape.
                // If dp_10 resolves to 30 px on a 1080 px screen, the width is (1080 - 90) / 2 =
                // 495 and the height is 495 * 4 / 3 = 660.
                int[] imageSize = new int[]{(screenWidth - (padding * 3)) / 2, 0};
                imageSize[1] = imageSize[0] * 4 / 3;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ivItem.getLayoutParams();
                lp.width = imageSize[0];
                lp.height = imageSize[1];
                holder.ivItem.setLayoutParams(lp);

                // The NewsBean rides on the item view's tag for itemClickListener to read.
                holder.itemView.setTag(data);
                holder.itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    class IndexCategoryViewHolder extends RecyclerView.ViewHolder {

        GridView gvCategory;

        public IndexCategoryViewHolder(View itemView) {
            super(itemView);
            gvCategory = (GridView) itemView.findViewById(R.id.gvCategory);
        }

    }

    /**
     * Holds the two left and three right promotion images, which are filled from the first five
     * bigPromotion entries.
     */
    class IndexBigPromotionViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLeftFirst;
        ImageView ivLeftSecond;
        ImageView ivRightFirst;
        ImageView ivRightSecond;
        ImageView ivRightThird;
        View layoutBigBanner;

        public IndexBigPromotionViewHolder(View itemView) {
            super(itemView);
            ivLeftFirst = (ImageView) itemView.findViewById(R.id.ivLeftFirst);
            ivLeftSecond = (ImageView) itemView.findViewById(R.id.ivLeftSecond);
            ivRightFirst = (ImageView) itemView.findViewById(R.id.ivRightFirst);
            ivRightSecond = (ImageView) itemView.findViewById(R.id.ivRightSecond);
            ivRightThird = (ImageView) itemView.findViewById(R.id.ivRightThird);
        }
    }

    /**
     * Holds the two 3D entry images, which are always sized alike.
     */
    class Index3DViewHolder extends RecyclerView.ViewHolder {

        ImageView ivVirtual;
        ImageView ivPark;

        public Index3DViewHolder(View itemView) {
            super(itemView);
            ivVirtual = (ImageView) itemView.findViewById(R.id.ivVirtual);
            ivPark = (ImageView) itemView.findViewById(R.id.ivPark);
        }
    }

    /**
     * Holds no views of its own; the bind branch for IndexMoreLike rows sets nothing.
     */
    class IndexMoreViewHolder extends RecyclerView.ViewHolder {

        public IndexMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class IndexNewsViewHolder extends RecyclerView.ViewHolder {

        ImageView ivItem;

        public IndexNewsViewHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
        }
    }

    class IndexSpaceViewHolder extends RecyclerView.ViewHolder {

        public IndexSpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    //更多精彩
    public class IndexMoreLike {

    }

    /**
     * 精选
     */
    public class IndexCategory {
        /**
         * Passed straight to the grid's CustomAdapter on bind. Like the other non-static inner
         * classes here, IndexCategory needs an adapter instance to be created, as in adapter.new
         * IndexCategory().
         */
        public List<CategoryBean> categoryInfos;
    }

    public class IndexBigPromotion {
        /**
         * Must hold at least five entries, in the order left first, left second, right first,
         * right second, right third, or the block is not bound.
         */
        public List<CategoryBean> bigPromotion;
    }

    /**
     * 虚拟旅游及公园入口
     */
    public class Index3DPromotion {
        public String virtualURL;
        public String parkUrl;
    }

    private View.OnClickListener promotionOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * 新闻条目的点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    /**
     * 首页的精选图片点击事件
     */
    private View.OnClickListener promotionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be the CategoryBean set during bind. A view with
            // no tag would leave data null here.
            CategoryBean data = (CategoryBean) v.getTag();
            WebViewActivity.startMe(v.getContext(), data.url, "");
        }
    };

    public interface ItemClickListener {

        public void onItemClick(View v, int position);
    }

}
