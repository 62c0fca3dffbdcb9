/*
 * Shows a map scenery item's images and title through PhotoViewGroupActivity and adds a
 * book-ticket button that opens the item's btnUrl in WebViewActivity. The item travels in the
 * intent and is stored as the button's tag, so the click handler reads it from there.
 */
package com.qz.zhengding.travel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.bean.js.JsMapScenery;
import com.qz.zhengding.travel.imageloader.ImageLoaderOptionFactory;
import com.qz.zhengding.travel.utils.MsgUtils;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 地图 景点
 */

public class MapSceneryActivity extends PhotoViewGroupActivity implements View.OnClickListener {

    public static final String TAG_MAP_SCENERY = "map_scenery";

    private TextView tvMapBookTicket;

    /**
     * jsMapScenery must be non-null; its content and title are also put under the parent's
     * TAG_IMAGE_LIST and TAG_TITLE keys.
     */
    public static void startMe(Context context, JsMapScenery jsMapScenery) {
        Intent intent = new Intent(context, MapSceneryActivity.class);
        intent.putExtra(TAG_MAP_SCENERY, jsMapScenery);
        intent.putExtra(TAG_IMAGE_LIST, jsMapScenery.content);
        intent.putExtra(TAG_TITLE, jsMapScenery.title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        tvMapBookTicket = (TextView) findViewById(R.id.tvMapBookTicket);
        // The button is made visible here, and its clicks go to this activity's onClick.
        tvMapBookTicket.setVisibility( View.VISIBLE );
        tvMapBookTicket.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // startMe always adds this extra, so it is missing only when the activity is launched some
        // other way; in that case a toast shows and the activity finishes.
        if( getIntent().hasExtra(TAG_MAP_SCENERY) ){
            JsMapScenery jsMapScenery = (JsMapScenery) getIntent().getSerializableExtra(TAG_MAP_SCENERY);
            tvMapBookTicket.setTag(jsMapScenery);
        }else {
            MsgUtils.makeText("没有数据");
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMapBookTicket:
                // Reads back the object stored as the tag in initData.
                JsMapScenery jsMapScenery = (JsMapScenery) v.getTag();
                WebViewActivity.startMe(context, jsMapScenery.btnUrl, jsMapScenery.title);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ImageLoader 加载器
     */
    public class UniversalImageLoader implements ImageLoaderInterface<View> {

        /**
         * Loads only a String path into the ivItem inside the view from createImageView, using
         * Universal Image Loader; other path types leave the image unchanged.
         */
        @Override
        public void displayImage(Context context, Object path, View view) {

            ImageView ivItem = (ImageView)view.findViewById(R.id.ivItem);

            if( path instanceof String) {
                String imageUrl = path.toString();
                ImageLoader.getInstance().displayImage(imageUrl, ivItem, ImageLoaderOptionFactory.createDefultOption());
            }
        }

        @Override
        public View createImageView(Context context) {
            // Inflates item_home_header as the banner page; displayImage then looks up ivItem
            // inside it.
            View view = View.inflate(context, R.layout.item_home_header, null);
            return view;
        }

    }
}
