package com.velbevik.show.server.data;

/**
 * The base of every reply bean: the fields stand in each reply; URLDecode decodes a reply's
 * encoded strings in place after it is read, each reply overriding it for its own fields.
 */
public class CommonRes {

	public void URLDecode() {
	}
}
