/*
 * Helpers for local files: one reads the bundled emoji asset, one looks up a file by path, and one
 * turns a file into a file URI.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Returns one list entry per line of the UTF-8 asset "emoji", or null if reading fails. The
	 * finally block closes the stream on both paths.
	 */
	public static List<String> getEmojiFile(Context context) {
		InputStream in = null;
		try {
			List<String> list = new ArrayList<String>();
			in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**根据地址进行查找文件 */
	public static File getFile(String path) {
		// Both an empty path and a path with no existing file give null.
		File file = null;
		if(TextUtils.isEmpty(path)){
			return file;
		}
		file = new File(path);
		if(file!=null){
			if(file.exists()){
				return file;
			}
		}
		return null;
	}
	
	/**根据本地文件生成文件地址*/
	public static Uri getFileUri(File file) {
		if(file!=null){
			if(file.exists()){
				return Uri.parse("file://" + file.getAbsolutePath());
			}
		}
		return null;
	}
}
