package com.dallezo.opendoor.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片处理：读取拍照时的旋转角度，把大图缩小并转正
 */
public class BitmapUtil {

	/** 缩小后的最长边 */
	private static final int MAX_SIDE = 800;

	/**
	 * 从照片的 EXIF 信息读取旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 把图片缩到最长边不超过 800 像素，并旋转 degree 度
	 */
	public static Bitmap comp(Bitmap bitmap, int degree) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = 1f;
		if (Math.max(w, h) > MAX_SIDE) {
			scale = (float) MAX_SIDE / Math.max(w, h);
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
