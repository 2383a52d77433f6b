/*
 * Serializable record for one staff verification request: its state code, request id, proposer and
 * accepter ids, and the reviewer's phone, avatar, name and post, plus a creation time. The
 * accessors store and return values unchanged with no validation.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class StaffVerifyBean implements Serializable{
    /**未审核（默认值）/解绑定，0；
     审核中，1
     审核通过，2
     解绑过程中，3*/
    private int isAgree;
    private String id; /**认证申请id*/
    private String proposer_id; /**发起人id*/
    /**
     * Paired with proposer_id; the class does not check that the two ids differ or are set.
     */
    private String	accepter_id; /**接收人id*/
    private String tel;/**审核人电话*/
    private String avatar;/**头像*/
    private String proposer_name; /**审核人名字*/
    private String proposer_post;/**审核人职位*/
    /**
     * Primitive long with no comment of its own; it reads 0 until set.
     */
    private long	create_time;

    /**
     * Returns the raw int. Nothing here limits it to the states listed on the field, so
     * out-of-range values pass through. Because the field is a primitive, a new bean already reads
     * 0.
     */
    public int getIsAgree() {
        return isAgree;
    }

    /**
     * Accepts any int with no range check.
     */
    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    /**
     * Returns the request id as stored; null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProposer_id() {
        return proposer_id;
    }

    public void setProposer_id(String proposer_id) {
        this.proposer_id = proposer_id;
    }

    public String getAccepter_id() {
        return accepter_id;
    }

    public void setAccepter_id(String accepter_id) {
        this.accepter_id = accepter_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProposer_name() {
        return proposer_name;
    }

    public void setProposer_name(String proposer_name) {
        this.proposer_name = proposer_name;
    }

    public String getProposer_post() {
        return proposer_post;
    }

    public void setProposer_post(String proposer_post) {
        this.proposer_post = proposer_post;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
