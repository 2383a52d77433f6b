/*
 * Stand-in for the app's chat (XMPP) server: an embedded Apache Vysper server for the domain
 * "hksj", listening on loopback only, with its accounts held in memory. The backend stand-in
 * (StubServer) creates one account per registered user.
 *
 * Vysper offers only STARTTLS before authentication. The app's client connects without TLS,
 * so each new connection is put straight into the state Vysper reaches after TLS ("encrypted"):
 * the server then offers SASL PLAIN at once. Vysper still builds its TLS context at start-up and
 * needs a key store for that; an empty one made in memory serves, as TLS is never used.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

public class Xmpp {

	public static final String DOMAIN = "hksj";

	private static AccountManagement accounts;

	/** Starts the chat server on 127.0.0.1:port. */
	static void start(int port) throws Exception {
		MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
		registry.add(new MemoryOfflineStorageProvider()); // keeps messages for users not logged in
		accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
		XMPPServer server = new XMPPServer(DOMAIN);
		server.setStorageProviderRegistry(registry);
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(null, null);
		ByteArrayOutputStream keyStoreBytes = new ByteArrayOutputStream();
		keyStore.store(keyStoreBytes, "unused".toCharArray());
		server.setTLSCertificateInfo(new ByteArrayInputStream(keyStoreBytes.toByteArray()), "unused");
		server.addEndpoint(new LoopbackEndpoint(port));
		server.start();
		server.addModule(new XmppPingModule());
	}

	/** Creates (or resets the password of) the account name@hksj. */
	static void addUser(String name, String password) {
		try {
			EntityImpl jid = EntityImpl.parseUnchecked(name + "@" + DOMAIN);
			if (accounts.verifyAccountExists(jid)) {
				accounts.changePassword(jid, password);
			} else {
				accounts.addUser(jid, password);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Plain TCP endpoint bound to loopback, whose connections skip STARTTLS. */
	static class LoopbackEndpoint implements Endpoint {
		private final int port;
		private ServerRuntimeContext context;
		private NioSocketAcceptor acceptor;

		LoopbackEndpoint(int port) {
			this.port = port;
		}

		public void setServerRuntimeContext(ServerRuntimeContext context) {
			this.context = context;
		}

		public void start() throws IOException {
			acceptor = new NioSocketAcceptor();
			acceptor.getFilterChain().addLast("streamEnd", new StreamEndFilter());
			acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
			XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
				@Override
				public void sessionCreated(IoSession session) throws Exception {
					super.sessionCreated(session);
					SessionStateHolder state = (SessionStateHolder) session
							.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER);
					state.setState(SessionState.ENCRYPTED);
				}
			};
			handler.setServerRuntimeContext(context);
			acceptor.setHandler(handler);
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		}

		public void stop() {
			acceptor.unbind();
			acceptor.dispose();
		}
	}

	/**
	 * Vysper 0.7 ignores the client's closing &lt;/stream:stream&gt;, so a client that logs out
	 * waits for the server's own closing tag until its reply timeout. Answer it and close, as a
	 * server should.
	 */
	static class StreamEndFilter extends IoFilterAdapter {
		private static final String END = "</stream:stream>";

		@Override
		public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
			boolean end = false;
			if (message instanceof IoBuffer) {
				IoBuffer buffer = ((IoBuffer) message).duplicate();
				byte[] bytes = new byte[buffer.remaining()];
				buffer.get(bytes);
				end = new String(bytes, "UTF-8").contains(END);
			}
			next.messageReceived(session, message);
			if (end) {
				session.write(IoBuffer.wrap(END.getBytes("UTF-8")));
				session.close(false);
			}
		}
	}
}
