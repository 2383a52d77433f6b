package com.dallezo.opendoor.service;

import java.io.File;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dallezo.opendoor.util.HttpDownloader;
import com.dallezo.opendoor.util.TuUtil;

/**
 * 下载服务：关于页面“立即更新”启动，把 url 指向的安装包下载到 SD 卡目录，完成后交给系统安装
 */
public class DownloadService extends Service {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = HttpDownloader.downloadFile(intent.getStringExtra("url"), TuUtil.getSDPath() + "/",
						ApkProvider.APK_NAME);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (file != null) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(ApkProvider.APK_URI, "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(install);
						}
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}
}
