package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class IconUtils {

	/**
	 * 按原尺寸（不缩放）下载 url 的图片，存成SD卡上的 fileName（相对SD卡根目录，如 "kmyy/123.jpg"），
	 * 保存后通知图库，成功返回 true
	 */
	public static boolean downloadBitmapNotZoom(Context context, String url, String fileName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			Bitmap bitmap;
			try {
				InputStream in = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			if (bitmap == null) {
				return false;
			}
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// 通知系统图库收录这张图片
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
