/*
 * Plain serializable data holder for one rating or comment record: who gave it (the marke…
 * fields), who received it (the observer… fields), the comment text, an anonymity flag and a
 * creation time. Each field is read and written only through its own getter and setter. These
 * store and return the value unchanged, with no validation, so any null or format checks are left
 * to the code that fills or reads the bean.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class LovePingLunResult implements Serializable{
    /**
     * Kept as a String, so a check must compare text values such as "0" and "1"; it is null until
     * set.
     */
    private String anon; /**是否匿名。0-否,1-是*/
    private String commentBody;/**评论内容*/
    /**
     * A primitive long, so an unset bean reads 0, the same as a real zero value.
     */
    private long	createTime;/**评分时间*/
    /**
     * These three describe the rating user; nothing here keeps them consistent with one another.
     */
    private String markeUserIcon;
    private String	markeUserId;
    private String markeUserName;/**评分用户姓名*/
    private String	observerIcon;/**被评分用户头像*/
    private String	observerId;/**被评分用户ID*/
    private String observerName;/**被评分用户姓名*/
    /**
     * Free text with no format check; null until setObserverCellphone runs.
     */
    private String observerCellphone;/**被评分用户手机号*/

    public String getAnon() {
        return anon;
    }

    public void setAnon(String anon) {
        this.anon = anon;
    }

    public String getCommentBody() {
        return commentBody;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMarkeUserIcon() {
        return markeUserIcon;
    }

    public void setMarkeUserIcon(String markeUserIcon) {
        this.markeUserIcon = markeUserIcon;
    }

    public String getMarkeUserId() {
        return markeUserId;
    }

    public void setMarkeUserId(String markeUserId) {
        this.markeUserId = markeUserId;
    }

    public String getMarkeUserName() {
        return markeUserName;
    }

    public void setMarkeUserName(String markeUserName) {
        this.markeUserName = markeUserName;
    }

    public String getObserverIcon() {
        return observerIcon;
    }

    public void setObserverIcon(String observerIcon) {
        this.observerIcon = observerIcon;
    }

    public String getObserverId() {
        return observerId;
    }

    public void setObserverId(String observerId) {
        this.observerId = observerId;
    }

    public String getObserverName() {
        return observerName;
    }

    public void setObserverName(String observerName) {
        this.observerName = observerName;
    }

    public String getObserverCellphone() {
        return observerCellphone;
    }

    public void setObserverCellphone(String observerCellphone) {
        this.observerCellphone = observerCellphone;
    }
}
