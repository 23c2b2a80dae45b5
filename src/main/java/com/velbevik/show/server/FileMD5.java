/*
 * Computes MD5 digests as 32 lowercase hex characters, either from a byte array or by streaming a
 * file in 8 KB blocks.
 */
package com.velbevik.show.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex: of bytes (request signatures) and of files (downloaded packages).
 */
public class FileMD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String getMD5(byte[] data) {
		return toHex(digest().digest(data));
	}

	public static String md5Hex(byte[] data) {
		return getMD5(data);
	}

	/** The MD5 of a file's contents, or null when it cannot be read. */
	public static String getMD5(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest md = digest();
			byte[] buf = new byte[8192];
			int n;
			// read gives -1 at end of file. Feeding the file in blocks means it never has to fit
			// in memory.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this is not expected to be
			// thrown.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] b) {
		char[] out = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			// Each byte gives two digits, high nibble first. The & 0xf drops sign extension, so
			// the byte 0xA3 (-93) gives "a3".
			out[i * 2] = HEX[(b[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[b[i] & 0xf];
		}
		return new String(out);
	}
}
