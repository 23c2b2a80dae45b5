package com.bralefen.network;

/**
 * Paths of the video program's requests on the server address (ServerConfig), sent through
 * HttpClient.
 */
public class ApiUrls {

	/** A post ("dynamic") of an uploaded video (mp4, width, height, duration, mode, cover, point): {errno, data {id}}. */
	public static final String ACTIVE_VIDEO_ADD = "video/dynamic/add";
}
