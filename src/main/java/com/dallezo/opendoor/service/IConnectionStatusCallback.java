package com.dallezo.opendoor.service;

/**
 * 聊天服务连接状态的回调
 */
public interface IConnectionStatusCallback {

	/**
	 * @param connectedState 0 已连接，-1 连接断开或登录失败
	 * @param reason 断开或失败的原因
	 */
	public void connectionStatusChanged(int connectedState, String reason);
}
