/*
 * Describes one unread push entry as a serializable bean with direct accessors. It holds the
 * entry's id, the pushed object's id, a time, an int type and the receiver id.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 获取到的未读推送消息列表的项
 *
 */
@SuppressWarnings("serial")
public class JpushBeanResult implements Serializable {
	private String id;//信息id
	private String push_object_id;// 推送对象ID
	/**
	 * This is a long, so it reads 0 when never set.
	 */
	private long push_time;//时间
	/**
	 * It is exposed as the property ush_type through getUsh_type and setUsh_type, and defaults to
	 * 0.
	 */
	private int ush_type;// 推送类型
	private String receiver_id;// 接收者ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPush_object_id() {
		return push_object_id;
	}
	public void setPush_object_id(String push_object_id) {
		this.push_object_id = push_object_id;
	}
	public long getPush_time() {
		return push_time;
	}
	public void setPush_time(long push_time) {
		this.push_time = push_time;
	}
	public int getUsh_type() {
		return ush_type;
	}
	public void setUsh_type(int ush_type) {
		this.ush_type = ush_type;
	}
	public String getReceiver_id() {
		return receiver_id;
	}
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}
	
}
