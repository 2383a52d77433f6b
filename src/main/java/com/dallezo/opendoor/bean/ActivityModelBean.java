/*
 * Activity record as sent by the server, exposed through getters only. The single setter is for
 * newMsg, a client-side flag for unread pushes. Times are millisecond values, distance is in
 * kilometres, and the type field may hold one number or a comma list.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 约会(活动)实体。
 * start_time/end_time 为毫秒时间; distance 为公里数; newMsg 只在客户端标记未读推送。
 */
@SuppressWarnings("serial")
public class ActivityModelBean implements Serializable {
	private String id;//活动ID
	private int role;//1-发布, 2-匹配
	private int status;//活动状态, 1-已完成
	private String publisher_id;//发布人ID
	private String publisher_gender;//发布人性别
	/**
	 * LoveDetailsActivity parses this as one integer, so a comma list cannot go through that path.
	 */
	private String activity_type;//活动类型, 如 "3" 或 "3,5,"
	private String region;//城市
	private String address;//详细地址
	private String place;//地点
	private long start_time;//开始时间
	/**
	 * LoveDetailsActivity shows only the hour of this value.
	 */
	private long end_time;//结束时间
	private int gender;//限制性别
	private String count;//人数
	private int pay_type;//付款方式
	private String avg_pay;//人均消费
	private String introduce;//活动说明
	private double distance;//距离(公里)
	private double lat;//纬度
	private double lng;//经度
	/**
	 * The only field with a setter, so screens can mark or clear the unread state locally.
	 */
	private boolean newMsg;//是否有新消息

	public String getId() {
		return id;
	}

	public int getRole() {
		return role;
	}

	public int getStatus() {
		return status;
	}

	public String getPublisher_id() {
		return publisher_id;
	}

	public String getPublisher_gender() {
		return publisher_gender;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getRegion() {
		return region;
	}

	public String getAddress() {
		return address;
	}

	public String getPlace() {
		return place;
	}

	public long getStart_time() {
		return start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getGender() {
		return gender;
	}

	public String getCount() {
		return count;
	}

	public int getPay_type() {
		return pay_type;
	}

	public String getAvg_pay() {
		return avg_pay;
	}

	public String getIntroduce() {
		return introduce;
	}

	public double getDistance() {
		return distance;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}
}
