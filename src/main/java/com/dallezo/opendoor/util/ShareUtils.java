/*
 * Shares a title and a text made of the content and the link through the system chooser. From API
 * 22 on, the chooser gets a broadcast that reaches SentReceiver once a target is picked.
 * SentReceiver then reads the stored user id and calls DataUtil.showShareTask off the main thread
 * to award share points. Below API 22 no broadcast is sent, so no points are given.
 */
package com.dallezo.opendoor.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.dallezo.tools.SharedPreferencesTools;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：用系统的分享面板分享标题、内容和链接；选定了分享到哪里，就给用户加分享积分（DataUtil.showShareTask）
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
		// The createChooser form that takes an IntentSender exists only from API 22.
		if (Build.VERSION.SDK_INT >= 22) {
			// 面板在选定分享目标后通知 SentReceiver
			PendingIntent sent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, SentReceiver.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mContext.startActivity(Intent.createChooser(intent, "分享到", sent.getIntentSender()));
		} else {
			mContext.startActivity(Intent.createChooser(intent, "分享到"));
		}
	}

	/**
	 * 分享已发出：给登录的用户加分享积分
	 */
	public static class SentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String userId = SharedPreferencesTools.getString(context, "userId", "");
			// goAsync keeps the broadcast open after onReceive returns. result.finish below closes
			// it, and it is reached even when showShareTask throws.
			final PendingResult result = goAsync();
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						DataUtil.showShareTask(userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					result.finish();
					return null;
				}
			}.execute();
		}
	}
}
