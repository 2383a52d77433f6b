/*
 * Loads local image files as thumbnails into ImageViews through the shared universal-image-loader
 * instance; from hands out one lazily created object, and displayImage builds fresh options on
 * each call.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 本地图片缩略图加载（相册选图用），按给定尺寸解码，加载中和失败时显示默认图
 */
public class ImageManager2 {

	private static ImageManager2 imageManager;

	/**
	 * 图片由应用启动时初始化的 ImageLoader 加载，所以各处共用一个实例
	 */
	public static ImageManager2 from(Context context) {
		// The context argument is not used; the first call creates the instance and every later
		// call returns that same one.
		if (imageManager == null) {
			imageManager = new ImageManager2();
		}
		return imageManager;
	}

	/**
	 * 把本地文件 path 解码成约 width x height 的缩略图显示到 imageView
	 */
	public void displayImage(ImageView imageView, String path, int resId, int width, int height) {
		// One resource id serves as the placeholder while loading, for an empty URI and after a
		// failure; decoded bitmaps are kept in memory and EXIF orientation is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options,
				new ImageSize(width, height), null, null);
	}
}
