/*
 * Holds at most one Smack XMPP TCP connection and adapts it to the Smack interface. login builds a
 * fresh connection, registers a chat listener that forwards text messages to the XXService, then
 * connects and authenticates. The other calls act on whatever connection login left in
 * mConnection, and logout drops it. Failures in login and sendMessage surface as XXException,
 * while ping and presence errors are only printed.
 */
package com.selrelio.smack;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.util.XmppStringUtils;

import com.dallezo.opendoor.service.XXService;
import com.selrelio.exception.XXException;

/**
 * IM服务的实现：基于Smack的XMPP连接。服务器地址和端口取系统属性 xmpp.host、xmpp.port（默认本机5222），域为 hksj
 */
public class SmackImpl implements Smack {

	public static final String XMPP_DOMAIN = "hksj";

	private final XXService mService;
	private XMPPTCPConnection mConnection;

	public SmackImpl(XXService service) {
		mService = service;
	}

	@Override
	public boolean login(String account, String password) throws XXException {
		try {
			// A repeat login first disconnects the previous connection before replacing it.
			if (mConnection != null && mConnection.isConnected()) {
				mConnection.disconnect();
			}
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(XMPP_DOMAIN)
					.setHost(System.getProperty("xmpp.host", "127.0.0.1"))
					.setPort(Integer.parseInt(System.getProperty("xmpp.port", "5222")))
					.setSecurityMode(SecurityMode.ifpossible)
					.setResource("opendoor")
					.build();
			mConnection = new XMPPTCPConnection(config);
			// The listener is attached before connect and login, so messages that arrive right
			// after authentication already reach the service.
			ChatManager.getInstanceFor(mConnection).addIncomingListener(new IncomingChatMessageListener() {
				@Override
				public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
					// Messages without a body, such as bare state notifications, are dropped.
					if (message.getBody() != null) {
						mService.newMessage(from.toString(), message.getBody());
					}
				}
			});
			mConnection.connect();
			mConnection.login(account, password);
			return mConnection.isAuthenticated();
		} catch (Exception e) {
			throw new XXException(e.getMessage(), e);
		}
	}

	@Override
	public boolean logout() {
		XMPPTCPConnection connection = mConnection;
		if (connection == null) {
			return false;
		}
		// The field is cleared before disconnecting, so isAuthenticated reports false from here on
		// and a second logout returns false.
		mConnection = null;
		connection.disconnect();
		return true;
	}

	@Override
	public boolean isAuthenticated() {
		return mConnection != null && mConnection.isAuthenticated();
	}

	/**
	 * @param user 对方的jid
	 * @param message 消息体（JSON）
	 * @param uname 消息的文字内容
	 * @param msgType 消息类型
	 */
	@Override
	public void sendMessage(String user, String message, String uname, int msgType) throws XXException {
		try {
			ChatManager.getInstanceFor(mConnection).chatWith(JidCreate.entityBareFrom(user)).send(message);
		} catch (Exception e) {
			throw new XXException(e.getMessage(), e);
		}
	}

	@Override
	public String getNameForJID(String jid) {
		// Returns the part before '@'; for example, "1001@hksj/opendoor" gives "1001".
		return XmppStringUtils.parseLocalpart(jid);
	}

	@Override
	public void sendServerPing() {
		try {
			PingManager.getInstanceFor(mConnection).pingMyServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setStatusFromConfig() {
		try {
			mConnection.sendStanza(mConnection.getStanzaFactory().buildPresenceStanza()
					.ofType(Presence.Type.available).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
