/*
 * Holds fixed option lists that screens index into, plus two string helpers: one reads a whole
 * asset file as text, the other folds newlines into "$" before upload.
 */
package com.dallezo.opendoor.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 固定的选项文字和字符串处理。
 * 月薪和工作性质按数组下标传给服务器，顺序不能改；行业名按 "行业id-1" 取，和 assets/hangye.js 一致。
 */
public class StringUtil {

	/** 行业名称，下标为行业id-1（与 assets/hangye.js 相同） */
	public static String[] mRecordNames = { "互联网/IT", "金融", "房地产/建筑", "教育/培训",
			"医疗/健康", "制造业", "贸易/零售", "广告/传媒", "餐饮/酒店", "物流/运输",
			"政府/公共事业", "其他" };

	/** 月薪范围 */
	public static String[] mRecordPay = { "面议", "2000以下", "2000-3000", "3000-5000",
			"5000-8000", "8000-10000", "10000-20000", "20000以上" };

	/** 工作经验 */
	public static String[] mRecordExperience = { "不限", "应届毕业生", "1年以下", "1-3年",
			"3-5年", "5-10年", "10年以上" };

	/** 工作性质 */
	public static String[] mRecordJobNature = { "全职", "兼职", "实习" };

	/**
	 * 读取 assets 下的文件内容（UTF-8）
	 */
	public static String getStrForJson(String fileName, Context context) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding only after all bytes are collected keeps a UTF-8 character that is split
			// across two 1024-byte reads intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset gives null, so callers must check before parsing.
			return null;
		}
	}

	/**
	 * 上传前把换行换成 "$"，显示时再把 "$" 换回换行
	 */
	public static String getText(String str) {
		// Example: "a\nb" becomes "a$b".
		return str.replace("\n", "$");
	}
}
