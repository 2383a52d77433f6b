package com.dallezo.opendoor.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;

import com.google.gson.Gson;

/**
 * 网络请求工具类：以POST方式发送数据，返回服务器应答的内容
 */
public class HttpUtil {

	private static final int TIME_OUT = 15000;

	/**
	 * 以请求体发送JSON字符串
	 */
	public static String getContentForPost(String url, String json) throws Exception {
		return post(url, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
	}

	public static String getContentForPost1(String url, String json) throws Exception {
		return getContentForPost(url, json);
	}

	public static String getContentForPost3(String url, String json) throws Exception {
		return getContentForPost(url, json);
	}

	public static String getContentForPost4(String url, String json) throws Exception {
		return getContentForPost(url, json);
	}

	/**
	 * 以multipart/form-data发送文字和文件
	 */
	public static String getContentForPost2(String url, MultipartEntity entity) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		entity.writeTo(body);
		return post(url, entity.getContentType().getValue(), body.toByteArray());
	}

	/**
	 * 把对象转成JSON发送
	 */
	public static String getContentForObject(String url, Object bean) throws Exception {
		return getContentForPost(url, new Gson().toJson(bean));
	}

	private static String post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
