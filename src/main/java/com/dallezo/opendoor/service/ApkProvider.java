package com.dallezo.opendoor.service;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dallezo.opendoor.util.TuUtil;

/**
 * 把 DownloadService 下载的安装包以 content:// 地址交给安装程序（Android 7 起不能把 file:// 地址交给别的应用），只提供这一个文件
 */
public class ApkProvider extends ContentProvider {

	public static final String AUTHORITY = "com.dallezo.opendoor.provider.Apk";
	public static final String APK_NAME = "opendoor.apk";
	public static final Uri APK_URI = Uri.parse("content://" + AUTHORITY + "/" + APK_NAME);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(TuUtil.getSDPath() + "/", APK_NAME), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
