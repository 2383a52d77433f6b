/*
 * Serializable bag of staff fields sent when registering or editing a staff member: plain string
 * fields plus avatar bytes. Only id, tel and name can be read back here. Every other field can
 * only be written through its setter, and no field is initialised, so unset fields stay null.
 */
package com.itsv.kmyy.staff.vo;

import java.io.Serializable;

/**
 * 注册/修改员工时上传的员工数据。
 */
@SuppressWarnings("serial")
public class K_staff_Stream implements Serializable {
	private String id;//员工ID
	private String enterpriseid;//公司ID
	private String tel;//手机号
	private String name;//姓名
	private String birthday;//生日
	/**
	 * Expected to hold an already hashed value; nothing in this class hashes it.
	 */
	private String password;//密码(md5)
	private String code;//验证码
	private String post;//职位
	private String sex;//性别
	private String signature;//签名
	private String istel;//是否公开电话
	private byte[] bytes;//头像(PNG)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEnterpriseid(String enterpriseid) {
		this.enterpriseid = enterpriseid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setIstel(String istel) {
		this.istel = istel;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
