package com.bralefen.network;

/**
 * Paths of the account SDK's requests on the server address (ServerConfig).
 */
public class HttpUrls {

	/** Upload of a picture (uploadid, the file): {errno, data {url}}. */
	public static final String UPLOAD_URL = "video/user/upload";
}
