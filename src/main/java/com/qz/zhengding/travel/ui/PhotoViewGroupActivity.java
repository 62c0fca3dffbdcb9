/*
 * Full-screen image browser that pages sideways through a list of image addresses. startMe packs
 * the title, the list and the starting index into the Intent. onCreate builds the toolbar and the
 * image loader first, then initData reads the extras, attaches the adapter and jumps to the index.
 * The adapter inflates one page per image and asks imageLoaderAPI to fill it, so initView must run
 * before any page is created.
 */
package com.qz.zhengding.travel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.imageloader.ImageLoaderAPI;
import com.qz.zhengding.travel.imageloader.ImageLoaderFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderSettings;
import com.qz.zhengding.travel.ui.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看一组图片，从指定位置打开
 */
public class PhotoViewGroupActivity extends BaseActivity {

    /**
     * Extra keys shared by startMe and initData; both sides must use the same strings.
     */
    public static final String TAG_IMAGE_LIST = "image_list";
    public static final String TAG_TITLE = "title";
    public static final String TAG_INDEX = "index";

    protected Toolbar toolbar;
    protected TextView tvTitle;
    protected ViewPagerFixed vpPhoto;

    /**
     * Starts empty, so a missing list extra still gives the adapter a valid list of size 0.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ImageLoaderAPI imageLoaderAPI;

    /**
     * For example, startMe(activity, title, list of 5 addresses, 2) opens on the third image.
     */
    public static void startMe(Activity activity, String title, ArrayList<String> images, int index) {
        Intent intent = new Intent(activity, PhotoViewGroupActivity.class);
        intent.putExtra(TAG_TITLE, title);
        intent.putStringArrayListExtra(TAG_IMAGE_LIST, images);
        intent.putExtra(TAG_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_group);

        // The order matters: initData attaches the adapter, whose pages use imageLoaderAPI, which
        // initView creates.
        initView();
        initData();
    }

    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is cleared, so the title is shown only through tvTitle.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        vpPhoto = (ViewPagerFixed) findViewById(R.id.vpPhoto);

        // A loader with its own settings; the loading image also serves as the failure image.
        imageLoaderAPI = ImageLoaderFactory.createUniversalImageLoader();
        imageLoaderAPI.initImageLoader(new ImageLoaderSettings()
                .setLoadingRes(R.drawable.icon_loading)
                .setFailureRes(R.drawable.icon_loading));
    }

    protected void initData() {
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra(TAG_TITLE));
        // Without the extra, the empty list is kept and the pager shows no pages.
        if (intent.getStringArrayListExtra(TAG_IMAGE_LIST) != null) {
            images = intent.getStringArrayListExtra(TAG_IMAGE_LIST);
        }
        vpPhoto.setAdapter(new PhotoAdapter());
        // Set after the adapter is attached, so the index refers to the loaded list. The default
        // is 0, the first image.
        vpPhoto.setCurrentItem(intent.getIntExtra(TAG_INDEX, 0));
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per image address.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses the layout item_home_header and fills its ivItem with the image at
            // this position.
            View view = View.inflate(container.getContext(), R.layout.item_home_header, null);
            ImageView ivItem = (ImageView) view.findViewById(R.id.ivItem);
            imageLoaderAPI.displayImage(container.getContext(), images.get(position), ivItem);
            // A PagerAdapter must add the page to the container itself before returning it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed when the pager drops it, so only pages near the current one are
            // kept.
            container.removeView((View) object);
        }
    }
}
