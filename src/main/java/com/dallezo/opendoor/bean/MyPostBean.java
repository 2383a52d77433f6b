/*
 * One position the user published. Every field is a string, including the head count, so count
 * must be parsed before any arithmetic.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 我发布的一个职位。
 */
@SuppressWarnings("serial")
public class MyPostBean implements Serializable {
	private String recruitment_id;//职位ID
	private String region;//城市
	private String position;//职位名称
	private String count;//招聘人数

	public String getRecruitment_id() {
		return recruitment_id;
	}

	public String getRegion() {
		return region;
	}

	public String getPosition() {
		return position;
	}

	public String getCount() {
		return count;
	}
}
