/*
 * Mutable options for one image display request, with setters that return this so calls can chain.
 * Defaults of zero and false mean unset: UniversalImageLoader applies a resource id or fade time
 * only when it is non-zero, and adds the circle display only when the flag is true.
 */
package com.qz.zhengding.travel.imageloader;

import android.widget.ImageView;

/**
 * 图片加载设置
 */
public class ImageLoaderSettings {
    /** 正在加载图片显示的图片资源 */
    private int loadingRes = 0;
    /** 正在加载图片失败时显示的图片资源 */
    private int failureRes = 0;
    /** 正在加载的图片为空时显示的图片资源 */
    private int emptyRes = 0;
    private ImageView.ScaleType scaleType = null;
    /**
     * Fade-in length passed to FadeInBitmapDisplayer in milliseconds, for example 300 gives a 300
     * ms fade; 0 means no fade displayer is added.
     */
    private int crossFadeTime = 0;
    /**
     * When true, UniversalImageLoader sets the circle displayer after any fade displayer, so the
     * circle wins when both are set.
     */
    private boolean displayCircle = false;

    public boolean isDisplayCircle() {
        return displayCircle;
    }

    public ImageLoaderSettings setDisplayCircle(boolean displayCircle) {
        this.displayCircle = displayCircle;
        return this;
    }

    public int getCrossFadeTime() {
        return crossFadeTime;
    }

    public ImageLoaderSettings setCrossFadeTime(int crossFadeTime) {
        this.crossFadeTime = crossFadeTime;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public ImageLoaderSettings setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public int getEmptyRes() {
        return emptyRes;
    }

    public ImageLoaderSettings setEmptyRes(int emptyRes) {
        this.emptyRes = emptyRes;
        return this;
    }

    public int getFailureRes() {
        return failureRes;
    }

    public ImageLoaderSettings setFailureRes(int failureRes) {
        this.failureRes = failureRes;
        return this;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public ImageLoaderSettings setLoadingRes(int loadingRes) {
        this.loadingRes = loadingRes;
        return this;
    }

}
