package com.qz.zhengding.travel.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base for image loaders. Every displayImage overload calls the five-argument abstract method with
 * a null listener; all but the one taking an ImageLoaderSettings pass a new settings object.
 */
public abstract class ImageLoaderAPI {
	/**
	 * 初始化方法
	 * @param settings
	 */
	public abstract void initImageLoader(ImageLoaderSettings settings);

	/**
	 * 显示网络图片
	 *
	 * @param context
	 * @param uri
	 * @param imageView
	 */
	public void displayImage(Context context, String uri, ImageView imageView) {
		// A new default ImageLoaderSettings is made on each call.
		this.displayImage(context, uri, imageView,
				new ImageLoaderSettings(), null);
	}

	/**
	 * 显示网络图片
	 *
	 * @param context
	 * @param uri
	 * @param imageView
	 * @param loadIngBgResource
	 */
	public void displayImage(Context context, String uri, ImageView imageView,
			int loadIngBgResource) {
		ImageLoaderSettings settings = new ImageLoaderSettings();
		settings.setLoadingRes(loadIngBgResource);
		this.displayImage(context, uri, imageView, settings, null);
	}

	/**
	 * 显示网络图片
	 *
	 * @param context
	 * @param uri
	 * @param imageView
	 * @param loadIngBgResource
	 * @param loadFailedBgResource
	 * @param emptyPicResource
	 */
	public void displayImage(Context context, String uri, ImageView imageView,
			int loadIngBgResource, int loadFailedBgResource, int emptyPicResource) {
		// Settings built here only take effect if the implementation reads them.
		// UniversalImageLoader reads them only on its first display call.
		ImageLoaderSettings settings = new ImageLoaderSettings();
		settings.setLoadingRes(loadIngBgResource);
		settings.setFailureRes(loadFailedBgResource);
		settings.setEmptyRes(emptyPicResource);
		this.displayImage(context, uri, imageView, settings, null);
	}

	public void displayImage(Context context, String uri, ImageView imageView,
			ImageLoaderSettings settings) {
		this.displayImage(context, uri, imageView, settings, null);
	}

	/**
	 * 显示网络图片
	 * 
	 * @param context
	 * @param uri
	 * @param imageView
	 * @param settings
	 * @param imageLoadingListener
	 */
	public abstract void displayImage(Context context, String uri,
			ImageView imageView, ImageLoaderSettings settings,
			ImageLoadingListener imageLoadingListener);

}
