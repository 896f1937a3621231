/*
 * Wraps an XmppProtocol that is given this object as its event listener. The constructor creates
 * the protocol and applies default settings; the send and getOption methods forward to it and
 * rethrow ProtocolException as XmppRuntimeException. Each event callback is passed on to the
 * optional XmppEventHandler, and events are dropped when no handler is set.
 */
package BrineVel;

public class XmppClient implements XmppEventListener {

	private XmppProtocol client = null;
	private XmppEventHandler listener = null;
	
	public XmppClient() {
		this(null);
	}
	
	public XmppClient(XmppEventHandler listener) {
		this(listener, null);
	}
	
	/**
	 * A null context makes this object the protocol's context as well as its listener.
	 */
	public XmppClient(XmppEventHandler listener, Object context) {
		this.listener = listener;
		
		try {
			client = new XmppProtocol(this, (context == null ? this : context));
	
			// The initializing flag is raised only around the default setters. It is cleared after
			// the try, so it is reset even when a setter throws; because the ProtocolException is
			// swallowed, the later defaults are then not applied.
			client.initializing = true;
			client.setUseTls(false);
			client.setServer("");
			client.setResource("*");
			// 5222 is the standard XMPP client port.
			client.setPort(5222);
			client.setFirewallHost("");
			client.setFirewallUser("");
			client.setFirewallPassword("");
			client.setProxyHost("");
			client.setProxyUser("");
			client.setUserAgent("IPWorks XMPP Agent");
			client.setUsername("");
			client.setAuthMechanism(0);
			client.setLogLevel(3);
			client.setTimeout(60);
			client.setPassword("");
			client.setProxyPassword("");
		} catch (ProtocolException e) {}
		client.initializing = false;
	}
	
	/**
	 * Wraps record in an XmppMessage; failures surface as an unchecked XmppRuntimeException, so
	 * callers need no throws clause.
	 */
	public void sendRaw(String record) {
		try {
			client.send(new XmppMessage(record));
		} catch (ProtocolException e) {
			throw new XmppRuntimeException(e);
		}
	}
	
	public void sendMessage(int msgType, String toJid, String msgSubject, String msgText) {
		try {
			client.send(new XmppMessage(msgType, toJid, msgSubject, msgText));
		} catch (ProtocolException e) {
			throw new XmppRuntimeException(e);
		}
	}
	
	public java.lang.String getOption(java.lang.String request) {
		try {
			return client.getOption(request);
		} catch (ProtocolException e) {
			throw new XmppRuntimeException(e);
		}
	}
	
	/**
	 * Each callback from here on forwards its arguments unchanged to listener when one is set; the
	 * null check is repeated in each method because the one-argument and no-argument constructors
	 * leave listener null.
	 */
	@Override
	public void onClose() {  
		if (listener != null) {
			listener.onClose();
		}
	}
	
	@Override
	public void onStatus(int code) {  
		if (listener != null) {
			listener.onStatus(code);
		}
	}
	
	@Override
	public void onError(int errCode, String message) {  
		if (listener != null) {
			listener.onError(errCode, message);
		}
	}
	
	@Override
	public void onMessage(String jid, int subscriptionStatus, String status) {  
		if (listener != null) {
			listener.onMessage(jid, subscriptionStatus, status);
		}
	}
	
	@Override
	public void onWarning(int code, String message) {  
		if (listener != null) {
			listener.onWarning(code, message);
		}
	}
	
	@Override
	public void onPresence(int subscriptionStatus, String jid, String status, boolean interested) {  
		if (listener != null) {
			listener.onPresence(subscriptionStatus, jid, status, interested);
		}
	}
	
	@Override
	public void onNotice(int code, String message) {  
		if (listener != null) {
			listener.onNotice(code, message);
		}
	}
	
	/**
	 * pending is passed as the same array object the protocol supplied, so changes the handler
	 * makes to it are visible to the caller.
	 */
	@Override
	public void onRoster(String jid, String nick, String group, String subscriptionStatus, boolean[] pending) {  
		if (listener != null) {
			listener.onRoster(jid, nick, group, subscriptionStatus, pending);
		}
	}
	
	@Override
	public void onChat(String jid, String room, String messageType, String message, int status, String nick, String password, String variety, String date, String text) {  
		if (listener != null) {
			listener.onChat(jid, room, messageType, message, status, nick, password, variety, date, text);
		}
	}
	
	@Override
	public void onInfo(int code, String message) {  
		if (listener != null) {
			listener.onInfo(code, message);
		}
	}
	
	@Override
	public void onSubscribe(String fromJid, String id, String name, int groupTypes, String group) {  
		if (listener != null) {
			listener.onSubscribe(fromJid, id, name, groupTypes, group);
		}
	}
	
	@Override
	public void onDebug(String text) {  
		if (listener != null) {
			listener.onDebug(text);
		}
	}
	
	/**
	 * Arrays here are also forwarded without copying.
	 */
	@Override
	public void onData(byte[] text, String mediatype, String name, String jid, boolean[] flags) {  
		if (listener != null) {
			listener.onData(text, mediatype, name, jid, flags);
		}
	}
	
	@Override
	public void onRecord(int eventType, String date, String mediatype, String name, String jid, String[] sizeRecords, String text, long id, boolean[] album) {  
		if (listener != null) {
			listener.onRecord(eventType, date, mediatype, name, jid, sizeRecords, text, id, album);
		}
	}
	
	@Override
	public void onResult(String args, String status, boolean[] result) {  
		if (listener != null) {
			listener.onResult(args, status, result);
		}
	}
	
	@Override
	public void onDone() {  
		if (listener != null) {
			listener.onDone();
		}
	}
	
	/**
	 * nodes and headers reach the handler as the same array objects, as in onRoster and onData.
	 */
	@Override
	public void onBlock(int statusCode, String message, String values, long length, int offset, byte[] nodes, boolean[] headers) {  
		if (listener != null) {
			listener.onBlock(statusCode, message, values, length, offset, nodes, headers);
		}
	}
	
}
