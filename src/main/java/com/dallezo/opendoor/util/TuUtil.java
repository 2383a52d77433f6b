/*
 * Starts the camera, gallery and crop activities and decodes the cropped result. The crop writes
 * to the fixed file from getImageUri, and decodeUriAsBitmap reads that file back, so each crop
 * overwrites the last one.
 */
package com.dallezo.opendoor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：拍照、相册选图、裁剪，以及读取裁剪结果。
 * 请求码：裁剪 203，拍照 204，相册 205，调用方在 onActivityResult 中按这些值处理。
 */
public class TuUtil {

	/**
	 * SD卡根目录（不带结尾的 "/"）
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 裁剪结果的输出位置，裁剪后从这里读取图片
	 */
	public static Uri getImageUri() {
		return Uri.fromFile(new File(getSDPath(), "kmyy_crop.jpg"));
	}

	/**
	 * 拍照，照片写到 uri，返回码 204
	 */
	public static void intentToPaiZhao(Activity activity, Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// With EXTRA_OUTPUT set, the photo goes to uri and the result Intent's data may be empty,
		// so the image is read from uri.
		activity.startActivityForResult(intent, 204);
	}

	/**
	 * 从相册选图，返回码 205，选中的图片在 data.getData()
	 */
	public static void intentToXiangCe(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 205);
	}

	/**
	 * 裁剪 uri 指向的图片，结果写到 outUri，返回码 203
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, Uri outUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		// With return-data false, the cropped image is not put in the result Intent and is read
		// from outUri instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, 203);
	}

	/**
	 * 读取 uri 指向的图片，读不到时返回 null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			// bitmap is set before close, so a failed close still returns the decoded image.
			// decodeStream yields null for data it cannot decode.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
