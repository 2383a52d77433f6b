/*
 * One comment row. The commenter's name and avatar sit at the top level, while the text and the
 * anonymity code live in the nested static Comment.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一条评论: 评论人姓名、头像和评论内容。
 */
@SuppressWarnings("serial")
public class PingLunResult implements Serializable {
	private String userName;//评论人姓名
	private String avatar;//评论人头像
	private Comment comment;//评论

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public Comment getComment() {
		return comment;
	}

	/**
	 * 评论内容和是否匿名。
	 */
	public static class Comment implements Serializable {
		/**
		 * A string code, so compare it with "1" to detect an anonymous comment.
		 */
		private String anon;//是否匿名。0-否,1-是
		private String content;//评论内容

		public String getAnon() {
			return anon;
		}

		public String getContent() {
			return content;
		}
	}
}
