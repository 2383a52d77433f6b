/*
 * Holds one post as sent by the server, plus one flag that only the client sets. mNewMsg is the
 * only field with a setter, so the server fields stay fixed once parsed.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆点实体。mNewMsg 只在客户端标记未读推送。
 */
@SuppressWarnings("serial")
public class BaoDianBean implements Serializable {
	private String id;//爆点ID
	private String title;//标题
	private String content;//内容
	/**
	 * A string code, so test it against "1" rather than treating it as a number or a boolean.
	 */
	private String anon;//是否匿名。0-否,1-是
	private long createTime;//发布时间(毫秒)
	private int views;//阅读数
	private ArrayList<TupianUrlBean> pics;//图片
	/**
	 * Not part of the server data. It defaults to false on each instance and changes only through
	 * setmNewMsg.
	 */
	private boolean mNewMsg;//是否有新消息

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAnon() {
		return anon;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getViews() {
		return views;
	}

	public ArrayList<TupianUrlBean> getPics() {
		return pics;
	}

	public boolean ismNewMsg() {
		return mNewMsg;
	}

	public void setmNewMsg(boolean mNewMsg) {
		this.mNewMsg = mNewMsg;
	}
}
