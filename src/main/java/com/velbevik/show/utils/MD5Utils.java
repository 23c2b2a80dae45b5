package com.velbevik.show.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: of bytes (cache file names of URLs) and of files
 * (checking downloads against the MD5 the server gives).
 */
public class MD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static String toHex(byte[] digest) {
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}

	public static String getMD5(byte[] source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(source));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * The digest of a file's content, or null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			return null;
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

	public static String getFileMD5(String path) {
		return path == null ? null : getFileMD5(new File(path));
	}

	/**
	 * Whether the file's digest equals the given one, ignoring case.
	 */
	public static boolean checkFileMD5(File file, String md5) {
		String digest = getFileMD5(file);
		return digest != null && md5 != null && digest.equalsIgnoreCase(md5);
	}
}
