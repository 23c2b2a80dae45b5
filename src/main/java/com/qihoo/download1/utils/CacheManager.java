/*
 * Every method is static synchronized on the class, so writes, reads and deletes within one
 * process never interleave. A null argument makes write and delete return false and read return
 * null, before any disk access.
 */
package com.qihoo.download1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files kept under a cache folder by name (a download's segment state): write, read
 * (and drop after reading when asked), delete. A missing folder or file reads as null.
 */
public class CacheManager {

	public static synchronized boolean write(String dir, String fileName, String data) {
		if (dir == null || fileName == null || data == null) {
			return false;
		}
		File folder = new File(dir);
		// Creates the folder if it is missing. FileOutputStream then truncates any existing file,
		// so each write replaces the old content.
		folder.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			out.write(data.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static synchronized String read(String dir, String fileName, boolean deleteAfterRead) {
		if (dir == null || fileName == null) {
			return null;
		}
		File file = new File(dir, fileName);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The array is sized from the file length. The loop stops when the array is full or
			// the stream ends, so a file that shrank decodes only the bytes actually read.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// This runs in finally, so the file is deleted after a failed read as well.
			if (deleteAfterRead) {
				file.delete();
			}
		}
	}

	public static synchronized boolean delete(String dir, String fileName) {
		if (dir == null || fileName == null) {
			return false;
		}
		// File.delete returns false both for a missing file and for a failed delete.
		return new File(dir, fileName).delete();
	}
}
