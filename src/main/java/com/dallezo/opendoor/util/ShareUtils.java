package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.socialize.media.UMImage;

/**
 * 分享：用系统的分享面板分享标题、内容和链接
 */
public class ShareUtils {

	private Context mContext;

	/**
	 * url 是要分享的链接，调用 showShare 时会再传一次，分享时用那一次的
	 */
	public ShareUtils(Context context, String url) {
		this.mContext = context;
	}

	/**
	 * 分享标题 title、内容 content 和链接 url；图片 image 和 view 不参与系统分享
	 */
	public void showShare(String content, String url, String title, UMImage image, View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		mContext.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
