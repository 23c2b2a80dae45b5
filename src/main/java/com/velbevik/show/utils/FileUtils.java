package com.velbevik.show.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the app: text read and written as UTF-8, bitmaps saved as JPEG, template packages
 * unzipped.
 */
public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The file's text; null for a null path.
	 */
	public static String readFile(String path) throws IOException {
		if (path == null) {
			return null;
		}
		return readStream(new FileInputStream(path));
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String readString(String path) {
		try {
			return readFile(path);
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * Replaces the file's content with the text; false when it could not be written.
	 */
	public static boolean writeFile(String path, String text) {
		return write(path, text, false);
	}

	public static boolean appendToFile(String path, String text) {
		return write(path, text, true);
	}

	private static boolean write(String path, String text, boolean append) {
		if (path == null || text == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Writes the bitmap as a JPEG of quality 100; false when it could not be written.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok;
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	public static File createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The file, made empty when it did not exist; null when it could not be made.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * The file's address for a web view: file:// and the path.
	 */
	public static String getFilePath(String path) {
		return "file://" + path;
	}

	/**
	 * Unpacks the zip into destDir (made when missing). Entries that would land outside destDir
	 * are refused. False when the zip could not be read or written out.
	 */
	public static boolean unzip(String zipPath, String destDir) {
		if (zipPath == null || destDir == null) {
			return false;
		}
		ZipInputStream zip = null;
		try {
			File dest = new File(destDir).getCanonicalFile();
			dest.mkdirs();
			zip = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(dest, entry.getName()).getCanonicalFile();
				if (!out.getPath().startsWith(dest.getPath() + File.separator) && !out.equals(dest)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = zip.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
			return false;
		} finally {
			close(zip);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
