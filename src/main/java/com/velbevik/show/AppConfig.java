package com.velbevik.show;

/**
 * Kinds of college content (the ctype the server gives with each item), as the pages that open
 * them tell them apart.
 */
public class AppConfig {

	/**
	 * A course: opened as an article with its sections.
	 */
	public static final int CONTENT_TYPE_COURSE = 201;

	/**
	 * A plain web page: opened in the college web view without its tool bar.
	 */
	public static final int CONTENT_TYPE_WEB = 400;
}
