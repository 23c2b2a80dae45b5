package com.velbevik.show.server;

/**
 * The one setting that says where the app's servers are. Every request of RPCClient (and the
 * addresses built from it) goes to getBaseUrl(). It is read from the system property
 * "velbevik.server" (for example http://127.0.0.1:8765/), or set by a test with setBaseUrl; with
 * neither it is the local server's default address on this machine.
 */
public final class ServerConfig {

	public static final String PROPERTY = "velbevik.server";

	public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

	public static final String CHAT_PROPERTY = "velbevik.chat";

	private static volatile String baseUrl;
	private static volatile String chatUrl;

	private ServerConfig() {
	}

	/** The base address, always ending with a slash. */
	public static String getBaseUrl() {
		String url = baseUrl;
		if (url == null) {
			url = normalize(System.getProperty(PROPERTY, DEFAULT_BASE_URL));
			baseUrl = url;
		}
		return url;
	}

	/** Points the app at another server; null goes back to the system property. */
	public static void setBaseUrl(String url) {
		baseUrl = url == null ? null : normalize(url);
	}

	/** The address of a path on the server, for example url("rpc"). */
	public static String url(String path) {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		return getBaseUrl() + path;
	}

	/**
	 * The chat (Socket.IO) address: the system property "velbevik.chat" or what setChatUrl set,
	 * else the base address's host on the next port (ws://127.0.0.1:8766 for the default).
	 */
	public static String getChatUrl() {
		String url = chatUrl;
		if (url == null) {
			url = System.getProperty(CHAT_PROPERTY);
		}
		if (url == null) {
			String base = getBaseUrl();
			String host = base.substring(base.indexOf("://") + 3, base.length() - 1);
			int colon = host.lastIndexOf(':');
			int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
			url = "ws://" + (colon < 0 ? host : host.substring(0, colon)) + ":" + (port + 1);
		}
		return url;
	}

	/** Points the chat at another server; null goes back to the default. */
	public static void setChatUrl(String url) {
		chatUrl = url;
	}

	private static String normalize(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
