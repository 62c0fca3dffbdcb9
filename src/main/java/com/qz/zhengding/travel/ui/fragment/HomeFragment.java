/*
 * Home screen fragment. It inflates the home layout, registers with EventBus, sets up a toolbar
 * whose map icon opens a map page, and prepares a RecyclerView with HomeAdapter, a linear layout
 * and dividers. After the view exists, it shows a loading view and requests index data. A non-null
 * response is turned into three fixed rows — eight category links, a 3D promotion carrying two
 * URLs from the response, and five big promotion links — which are passed to the adapter. The news
 * request is started from the banner request's onFinish, so the two calls run one after the other.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.BannerBean;
import com.qz.zhengding.travel.bean.CategoryBean;
import com.qz.zhengding.travel.bean.IndexBean;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.adapter.HomeAdapter;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimLinearDividerItemDecoration;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerAdapterStatus;
import com.qz.zhengding.travel.ui.view.ultimaterecyclerview.UltimRecyclerView;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "HomeFragment";
    public static final String TAG_BOTTOM_BAR_TYPE = "bottomBarType";

    private Context mContext;
    private static final int GRID_SPAN = 2;
    private UltimRecyclerView rvList;
    private HomeAdapter homeAdapter;
    private int pageIndex = 1;
    private Toolbar toolbar;
    private TextView tvTitle;
    private View layoutLoading;
    private RelativeLayout layoutRoot;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Arguments are kept by the framework across fragment recreation, unlike fields set after
     * construction.
     */
    public static HomeFragment newInstance(int bottomBarType) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_BOTTOM_BAR_TYPE, bottomBarType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime; onEventMainThread gives the class the subscriber method EventBus
        // requires.
        EventBus.getDefault().register(this);
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because getBanner's callback uses homeAdapter, which is
        // created there.
        initData();
        initCacheData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    @Override
    public void onClick(View v) {

    }

    protected void initView(View view) {
        setHasOptionsMenu(true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ico_map);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startMe(mContext, URLs.URL_TOP_MAP, "");
            }
        });
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.app_name));

        layoutLoading = view.findViewById(R.id.layoutLoading);

        rvList = (UltimRecyclerView) view.findViewById(R.id.rvList);
        rvList.setFootStatus(UltimRecyclerAdapterStatus.NONE);
    }

    private DisplayImageOptions options;

    private void initData() {
        // Also read by the inner UniversalImageLoader. RGB_565 uses two bytes per pixel instead of
        // four, and images are cached in memory but not on disk.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)//颜色的处理
                .build();
        homeAdapter = new HomeAdapter(getActivity());
        rvList.setAdapter(homeAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());// 设置RecyclerView 的样式效果
        // Divider spacing comes from the dp_10 dimension, converted to whole pixels.
        UltimLinearDividerItemDecoration itemDecoration = new UltimLinearDividerItemDecoration(
                (int) mContext.getResources().getDimension(R.dimen.dp_10), 0);
        rvList.addItemDecoration(itemDecoration);// 添加分隔符
    }

    private RecyclerView.LayoutManager layoutManager;

    public void initCacheData() {
        // The loading view is hidden only when a non-null IndexBean arrives, so an error or null
        // response leaves it showing.
        layoutLoading.setVisibility(View.VISIBLE);
        getBanner();
    }

    private void getBanner() {
        AppHttpTask.getBanner(mContext, new HttpResponseListener<IndexBean>() {
            @Override
            public void onResponse(IndexBean data, HttpResponseResult response) {
                // The callback may run after the fragment is detached; returning early avoids
                // touching views and calling getString without a host.
                if (!isAdded()) {
                    return;
                }
                if (data != null) {
                    layoutLoading.setVisibility(View.GONE);
                    updateBanner(data);
                }
            }

            @Override
            public void onError(HttpResponseResult response, Throwable throwable) {
            }

            @Override
            public void onFinish(HttpResponseResult response) {
                // Chains the news request after the banner request completes.
                getNews();
            }
        });
    }

    /**
     * Rows are added in display order: categories, 3D promotion, then big promotions. The row
     * objects are inner classes of HomeAdapter, so they must be created through the homeAdapter
     * instance.
     */
    private void updateBanner(IndexBean indexBean) {
        if (indexBean != null) {
            List<Object> updateDatas = new ArrayList<>();
            HomeAdapter.IndexCategory indexCategory = homeAdapter.new IndexCategory();
            List<CategoryBean> categories = new ArrayList<>();
            CategoryBean category1 = new CategoryBean(getString(R.string.main_impression), URLs.URL_IMPRESSION);
            categories.add(category1);
            CategoryBean category2 = new CategoryBean(getString(R.string.main_video), URLs.URL_VIDEO);
            categories.add(category2);
            CategoryBean category3 = new CategoryBean(getString(R.string.main_play), URLs.URL_PLAY);
            categories.add(category3);
            CategoryBean category4 = new CategoryBean(getString(R.string.main_travel), URLs.URL_TRAVEL);
            categories.add(category4);
            CategoryBean category5 = new CategoryBean(getString(R.string.main_strategy), URLs.URL_STRATEGY);
            categories.add(category5);
            CategoryBean category6 = new CategoryBean(getString(R.string.main_album), URLs.URL_ALBUM);
            categories.add(category6);
            CategoryBean category7 = new CategoryBean(getString(R.string.main_news), URLs.URL_NEWS);
            categories.add(category7);
            CategoryBean category8 = new CategoryBean(getString(R.string.main_comment), URLs.URL_COMMENT);
            categories.add(category8);
            indexCategory.categoryInfos = categories;
            updateDatas.add(indexCategory);

            HomeAdapter.Index3DPromotion index3DPromotion = homeAdapter.new Index3DPromotion();
            index3DPromotion.virtualURL = indexBean.virtualURL;
            index3DPromotion.parkUrl = indexBean.parkingURL;
            updateDatas.add(index3DPromotion);

            // Big promotion entries carry empty titles; only their URLs distinguish them.
            HomeAdapter.IndexBigPromotion indexBigPromotion = homeAdapter.new IndexBigPromotion();
            List<CategoryBean> bigPromotions = new ArrayList<>();
            CategoryBean category9 = new CategoryBean("", URLs.URL_INDEX_SCENERY);
            bigPromotions.add(category9);
            CategoryBean category10 = new CategoryBean("", URLs.URL_INDEX_SPECIALTY);
            bigPromotions.add(category10);
            CategoryBean category11 = new CategoryBean("", URLs.URL_INDEX_FOOD);
            bigPromotions.add(category11);
            CategoryBean category12 = new CategoryBean("", URLs.URL_INDEX_HOTEL);
            bigPromotions.add(category12);
            CategoryBean category13 = new CategoryBean("", URLs.URL_INDEX_TRAVEL);
            bigPromotions.add(category13);
            indexBigPromotion.bigPromotion = bigPromotions;
            updateDatas.add(indexBigPromotion);

            homeAdapter.updateRecommendBanner(updateDatas);
        }
    }

    protected void getNews() {
        AppHttpTask.getNews(mContext, new HttpResponseListener<BannerBean>() {
            @Override
            public void onResponse(BannerBean data, HttpResponseResult response) {
            }

            @Override
            public void onError(HttpResponseResult response, Throwable throwable) {
            }

            @Override
            public void onFinish(HttpResponseResult response) {
            }
        });
    }

    /**
     * Image loader for the banner widget. createImageView inflates item_home_header for each page,
     * and displayImage loads a BannerBean's pic into that page's ivItem using the fragment's
     * options. Any other path type leaves the image untouched.
     */
    public class UniversalImageLoader implements ImageLoaderInterface<View> {
        @Override
        public void displayImage(Context context, Object path, View view) {
            ImageView ivItem = (ImageView) view.findViewById(R.id.ivItem);
            if (path instanceof BannerBean) {
                String imageUrl = ((BannerBean) path).pic;
                ImageLoader.getInstance().displayImage(imageUrl, ivItem, options, null);
            }
        }

        @Override
        public View createImageView(Context context) {
            View view = View.inflate(context, R.layout.item_home_header, null);
            return view;
        }
    }
}
