/*
 * Builds Universal Image Loader display options for four kinds of images. Each getter creates a
 * new options object, caches images in memory and on disk, and uses one drawable for the loading,
 * empty-URI and failure states.
 */
package com.dallezo.opendoor.util;

import com.dallezo.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtils {
	/**
	 * Shared by every getter, so each call overwrites the options an earlier call stored here.
	 * Callers should use the returned value and not rely on this field.
	 */
	private static DisplayImageOptions options;

	/**
	 * Default options, with bbb as the placeholder in all three states.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bbb) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bbb) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bbb) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		return options;
	}
	
	/**
	 * Same settings as the default options, with page2 as the placeholder.
	 */
	public static DisplayImageOptions getDisplayBaoDianImageOptions() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.page2) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.page2) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.page2) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		return options;
	}
	
	/**
	 * Same settings, with default_company_pic as the placeholder.
	 */
	public static DisplayImageOptions getCompanyDisplayImageOptions() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_company_pic) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_company_pic) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_company_pic) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		return options;
	}
	
	/**
	 * The only variant with a custom displayer: images are drawn with rounded corners of radius
	 * 20, and yuantou is the placeholder.
	 */
	public static DisplayImageOptions getCrileDisplayImageOptions() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.yuantou) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.yuantou) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.yuantou) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
		.build();
		return options;
	}
}
