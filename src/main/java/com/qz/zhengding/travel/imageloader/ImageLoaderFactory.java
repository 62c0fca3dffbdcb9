/*
 * Hands out a fresh UniversalImageLoader on each call, typed as ImageLoaderAPI.
 */
package com.qz.zhengding.travel.imageloader;

/**
 * 图片加载工厂类
 *
 */
public class ImageLoaderFactory {
	public static ImageLoaderAPI createUniversalImageLoader() {
		ImageLoaderAPI imageLoader = new UniversalImageLoader();
		return imageLoader;
	}

}
