/*
 * Adapts ImageLoaderAPI to the Universal Image Loader singleton. Display options are built once,
 * from the settings of the first displayImage call or an explicit initImageLoader call, and then
 * reused for every later image. Each library callback is passed on to the caller's listener when
 * one is given, with the view cast to ImageView.
 */
package com.qz.zhengding.travel.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片加载的代理实现类
 *
 * <p/>
 * 开源图片加载库为：
 * <p/>
 * {@link com.nostra13.universalimageloader.core.ImageLoader}
 *
 */
public class UniversalImageLoader extends ImageLoaderAPI {
	/**
	 * Null until initImageLoader runs; afterwards shared by every displayImage call on this
	 * instance.
	 */
	private DisplayImageOptions options;

	@Override
	public void initImageLoader(ImageLoaderSettings settings) {
		// The base settings scale exactly, cache in memory and on disc, and use RGB_565. Unlike
		// ImageLoaderOptionFactory, this enables disc caching.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565);
		// A zero id leaves the library default in place instead of setting resource 0.
		if (settings.getLoadingRes() != 0) {
			builder.showImageOnLoading(settings.getLoadingRes());
		}
		if (settings.getFailureRes() != 0) {
			builder.showImageOnFail(settings.getFailureRes());
		}
		if (settings.getEmptyRes() != 0) {
			builder.showImageForEmptyUri(settings.getEmptyRes());
		}
		if (settings.getCrossFadeTime() != 0) {
			builder.displayer(new FadeInBitmapDisplayer(settings.getCrossFadeTime()));
		}
		// The builder keeps only the last displayer, so this replaces a fade displayer set just
		// above.
		if (settings.isDisplayCircle()) {
			builder.displayer(new CircleBitmapDisplayer());
		}
		options = builder.build();
	}

	@Override
	public void displayImage(Context context, String uri, ImageView imageView,
							 ImageLoaderSettings settings,
							 final ImageLoadingListener listener) {
		// Settings from later calls are ignored once options exist: if the first call asks for
		// loading resource A and the second for B, both show A.
		if (options == null) {
			this.initImageLoader(settings);
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options,
				new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
						// The overloads in ImageLoaderAPI pass a null listener, so each callback
						// checks before forwarding.
						if (listener != null) {
							listener.onStarted(s, (ImageView) view);
						}
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						if (listener != null) {
							listener.onFailed(s, (ImageView) view);
						}
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if (listener != null) {
							listener.onComplete(s, (ImageView) view);
						}
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
						if (listener != null) {
							listener.onCancelled(s, (ImageView) view);
						}
					}
				});
	}

}
