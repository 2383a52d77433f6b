/*
 * Fetches URLs over HttpURLConnection, either as text or saved to a file through FileUtil. The two
 * file methods differ when the target exists: downFile keeps the old file and downloadFile deletes
 * and replaces it. Both open their stream through getInputStreamFromUrl and close it in finally.
 */
package com.dallezo.opendoor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;

	/** 根据URL从服务器中获取xml字符串 */
	public String download(String urlStr) {
		// Lines are joined with no separators, so the line breaks in the response are lost. If an
		// error occurs, the text read so far is returned, which may be an empty string.
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// 使用InputStreamReader将字节流转化为字符流
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/** 文件下载 */
	public int downFile(String urlStr, String path, String fileName) {
		// Returns 1 if path + fileName already exists and nothing is downloaded. Returns -1 if
		// writing produced no file or an exception occurred, and 0 otherwise.
		InputStream inputStream = null;
		try {
			FileUtil fileUtil = new FileUtil();
			// The existence check uses path plus fileName joined directly, so path must end with a
			// separator.
			if (fileUtil.isFileExist(path + fileName)) {
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtil.write2SDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Always downloads again, deleting any older copy first. It returns null on an exception and
	 * otherwise whatever write2SDFromInput returned.
	 */
	public static File downloadFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		File file = null;
		try {
			FileUtil fileUtil = new FileUtil();
			File fileOld = new File(path + fileName);
			if (fileOld.exists()) {
				fileOld.delete();
			}
			inputStream = getInputStreamFromUrl(urlStr);
			file = fileUtil.write2SDFromInput(path, fileName,
					inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/** 获取网络到内存 */
	public static InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		// No timeouts or response-code check are set here. The caller owns the returned stream and
		// must close it.
		URL url = new URL(urlStr);
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlCon.getInputStream();
		return inputStream;
	}
}
