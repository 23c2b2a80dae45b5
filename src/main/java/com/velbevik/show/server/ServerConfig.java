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

	private static volatile String baseUrl;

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

	/** The chat (Socket.IO) address: the same host and port, scheme ws. */
	public static String getChatUrl() {
		String base = getBaseUrl();
		return "ws" + base.substring(base.indexOf(':'), base.length() - 1);
	}

	private static String normalize(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
