/*
 * Declares the IM service: login and logout, authentication state, sending a typed message with a
 * user name, JID name lookup, server ping and status setup.
 */
package com.selrelio.smack;

import com.selrelio.exception.XXException;

/**
 * 声明IM提供的服务（IM服务的接口类）
 *
 */
public interface Smack {

	public boolean login(String account, String password) throws XXException;

	public boolean logout();

	public boolean isAuthenticated();

	void sendMessage(String user, String message,String uname,int msgType) throws XXException;

	public String getNameForJID(String jid);

	public void sendServerPing();

	public void setStatusFromConfig();
	
}
