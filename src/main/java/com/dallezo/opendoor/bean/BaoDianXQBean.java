/*
 * Holds the post detail response: msg gives the result code, and the static nested Result groups
 * the post with its publisher's phone and name.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 爆点详情返回结果: msg 和 result(爆点、发布人手机号和姓名)。
 */
@SuppressWarnings("serial")
public class BaoDianXQBean implements Serializable {
	private String msg;//处理结果
	private Result result;//详情

	public String getMsg() {
		return msg;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * 爆点详情: 爆点本身和发布人。
	 */
	public static class Result implements Serializable {
		/**
		 * Reuses the list-item type, so its client-only mNewMsg flag starts out false here.
		 */
		private BaoDianBean crumpleZoneData;//爆点
		private String tel;//发布人手机号
		private String userName;//发布人姓名

		public BaoDianBean getCrumpleZoneData() {
			return crumpleZoneData;
		}

		public String getTel() {
			return tel;
		}

		public String getUserName() {
			return userName;
		}
	}
}
