/*
 * Carries one user's account and company details as a mutable, serializable value object. Every
 * field starts unset (null, or false for the boolean). Each getter and setter pair returns or
 * stores the field reference directly, with no checks, conversion or copying. Nothing in the class
 * ties the fields together, so callers decide which fields to fill and in what order.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * There is only the implicit no-argument constructor, so instances start empty and are filled
 * through the setters. Implementing Serializable lets a filled instance be written out as a whole,
 * including every field below.
 */
public class UserBean implements Serializable{
	private String message;
	private String email;
	private String hangyeId;
    private String hangyeName;
    private String  compId;
    private String compAllName;
    private String compName;

     /**
      * istel is held as a String rather than a boolean, so whatever text a caller stores is
      * returned unchanged by getIstel.
      */
     private String istel;
     /**
      * This is the only primitive field, so it reads false rather than null until a setter runs.
      */
     private boolean isRepresent;
     private String compdizhi;
     private String compPhone;
     private String compEmail;
     private String compLogo;
     private String compZhizhao;
     private String compMiaoshu;
     private String compZuzhiMa;
     private String compJuli;
     private String compJuBao;
	/**
	 * userId and compId are both stored as Strings, so any numeric form is kept exactly as the
	 * caller supplied it.
	 */
	private String userId;

	private String userPhone;
	private String userName;
     private String userZhiwu;
     private String userSex;
     private String userData;
     private String userPic;
     private String userContent;
    /**
     * openFireName and openFirePass are plain Strings like the other fields, and their getters
     * return them unchanged. Serializing the object includes both of them.
     */
    private String openFireName;
    private String openFirePass;
	 


	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * This writes the same field as setIsRepresent, so either setter can be used and the last call
	 * wins. Under JavaBeans naming, this method on its own forms a write-only property named
	 * represent.
	 */
	public void setRepresent(boolean isRepresent) {
		this.isRepresent = isRepresent;
	}
	/**
	 * The get prefix, rather than is, means JavaBeans introspection pairs this with setIsRepresent
	 * as a read-write property named isRepresent.
	 */
	public boolean getIsRepresent() {
		return isRepresent;
	}
	public void setIsRepresent(boolean isRepresent) {
		this.isRepresent = isRepresent;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIstel() {
		return istel;
	}
	public void setIstel(String istel) {
		this.istel = istel;
	}
	public String getHangyeId() {
		return hangyeId;
	}
	public void setHangyeId(String hangyeId) {
		this.hangyeId = hangyeId;
	}
	public String getHangyeName() {
		return hangyeName;
	}
	public void setHangyeName(String hangyeName) {
		this.hangyeName = hangyeName;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getCompAllName() {
		return compAllName;
	}
	public void setCompAllName(String compAllName) {
		this.compAllName = compAllName;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getCompdizhi() {
		return compdizhi;
	}
	public void setCompdizhi(String compdizhi) {
		this.compdizhi = compdizhi;
	}
	public String getCompPhone() {
		return compPhone;
	}
	public void setCompPhone(String compPhone) {
		this.compPhone = compPhone;
	}
	public String getCompEmail() {
		return compEmail;
	}
	public void setCompEmail(String compEmail) {
		this.compEmail = compEmail;
	}
	public String getCompLogo() {
		return compLogo;
	}
	public void setCompLogo(String compLogo) {
		this.compLogo = compLogo;
	}
	public String getCompZhizhao() {
		return compZhizhao;
	}
	public void setCompZhizhao(String compZhizhao) {
		this.compZhizhao = compZhizhao;
	}
	public String getCompMiaoshu() {
		return compMiaoshu;
	}
	public void setCompMiaoshu(String compMiaoshu) {
		this.compMiaoshu = compMiaoshu;
	}
	public String getCompZuzhiMa() {
		return compZuzhiMa;
	}
	public void setCompZuzhiMa(String compZuzhiMa) {
		this.compZuzhiMa = compZuzhiMa;
	}
	public String getCompJuli() {
		return compJuli;
	}
	public void setCompJuli(String compJuli) {
		this.compJuli = compJuli;
	}
	public String getCompJuBao() {
		return compJuBao;
	}
	public void setCompJuBao(String compJuBao) {
		this.compJuBao = compJuBao;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserZhiwu() {
		return userZhiwu;
	}
	public void setUserZhiwu(String userZhiwu) {
		this.userZhiwu = userZhiwu;
	}
	
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	
	public String getUserData() {
		return userData;
	}
	public void setUserData(String userData) {
		this.userData = userData;
	}
	
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	
	public String getUserContent() {
		return userContent;
	}
	public void setUserContent(String userContent) {
		this.userContent = userContent;
    }

    public String getOpenFireName() {
        return openFireName;
    }

    public void setOpenFireName(String openFireName) {
        this.openFireName = openFireName;
    }

    public String getOpenFirePass() {
        return openFirePass;
    }

    public void setOpenFirePass(String openFirePass) {
        this.openFirePass = openFirePass;
    }
}
