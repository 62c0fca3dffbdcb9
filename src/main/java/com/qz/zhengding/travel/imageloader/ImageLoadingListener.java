/*
 * Callbacks for one image load, each given the URL and the target view; UniversalImageLoader
 * forwards the library's events to these.
 */
package com.qz.zhengding.travel.imageloader;

import android.widget.ImageView;

/**
 * 图片下载监听
 *
 */
public interface ImageLoadingListener {
    public abstract void onStarted(String url, ImageView imageView);

    public abstract void onFailed(String url, ImageView imageView);

    public abstract void onComplete(String url, ImageView imageView);

    public abstract void onCancelled(String url, ImageView imageView);
}
