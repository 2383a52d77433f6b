package com.dallezo.opendoor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片写到SD卡上
 */
public class FileOperator {

	private String SDPATH;

	public FileOperator() {
		// SD卡根目录，末尾带 "/"
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 把 drawable 存成 SD卡上 dir 目录下的 JPEG 文件 fileName（dir 以 "/" 结尾，如 "kmyy/"），
	 * 返回写好的文件
	 */
	public File write2SDFromInput(String dir, String fileName, Drawable drawable) throws IOException {
		File dirFile = new File(SDPATH + dir);
		dirFile.mkdirs();
		File file = new File(SDPATH + dir + fileName);
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
