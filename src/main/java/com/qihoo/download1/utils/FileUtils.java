package com.qihoo.download1.utils;

import java.io.File;
import java.io.IOException;

/**
 * Deletes downloaded files and folders.
 */
public class FileUtils {

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes a folder with everything in it (a plain file too). */
	public static boolean deleteFolder(String path) {
		if (path == null) {
			return false;
		}
		try {
			deleteFolderFiles(path, true);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes what a folder holds, and the folder itself when deleteThisPath is set. */
	public static void deleteFolderFiles(String path, boolean deleteThisPath) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolderFiles(child.getPath(), true);
			}
		}
		if (deleteThisPath && !file.delete()) {
			throw new IOException("cannot delete " + path);
		}
	}
}
