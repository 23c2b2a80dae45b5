package com.arcsoft.camera.systemmgr;

import android.media.ExifInterface;

import com.arcsoft.camera.configmgr.ConfigMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the captured JPEG to its file, tags its orientation (and the location when geo tagging
 * is on) and adds it to the media library.
 */
public class ImageSaver {
	private static final String LOG_PREFIX = "ImageSaver ";
	private final MediaManager mediaManager;
	private final ConfigMgr configMgr;
	private final SystemReceiverMgr receiverMgr;
	private boolean paused = false;

	public ImageSaver(MediaManager mediaManager, ConfigMgr configMgr, SystemReceiverMgr receiverMgr) {
		this.mediaManager = mediaManager;
		this.configMgr = configMgr;
		this.receiverMgr = receiverMgr;
	}

	/**
	 * Returns false when the file could not be written. addToLibrary adds it to the media library;
	 * primary tells whether the file is in the primary photo folder (only those are listed).
	 */
	public boolean savePicture(byte[] jpeg, String fileName, boolean addToLibrary, int orientation,
			boolean primary) {
		if (jpeg == null || fileName == null) {
			return false;
		}
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(jpeg);
		} catch (IOException e) {
			LogUtils.error(LOG_PREFIX, "savePicture " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// written already
				}
			}
		}
		writeExif(fileName, orientation);
		if (addToLibrary && primary && !paused && mediaManager != null) {
			mediaManager.addImage(fileName, orientation);
		}
		return true;
	}

	private void writeExif(String fileName, int orientation) {
		try {
			ExifInterface exif = new ExifInterface(fileName);
			int tag;
			switch ((orientation % 360 + 360) % 360) {
			case 90:
				tag = ExifInterface.ORIENTATION_ROTATE_90;
				break;
			case 180:
				tag = ExifInterface.ORIENTATION_ROTATE_180;
				break;
			case 270:
				tag = ExifInterface.ORIENTATION_ROTATE_270;
				break;
			default:
				tag = ExifInterface.ORIENTATION_NORMAL;
				break;
			}
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(tag));
			LocationMgr.MLocationInfo location = receiverMgr == null ? null
					: (LocationMgr.MLocationInfo) receiverMgr.getData(SystemReceiverMgr.TYPE_LOCATION);
			if (location != null && location.valid && receiverMgr.isEnabled(SystemReceiverMgr.TYPE_LOCATION)) {
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toDms(location.latitude));
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.latitude >= 0 ? "N" : "S");
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toDms(location.longitude));
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.longitude >= 0 ? "E" : "W");
			}
			exif.saveAttributes();
		} catch (IOException e) {
			LogUtils.error(LOG_PREFIX, "exif " + e.getMessage());
		}
	}

	/** Degrees as the EXIF rational triple degrees, minutes, seconds. */
	private static String toDms(double value) {
		double abs = Math.abs(value);
		int degrees = (int) abs;
		int minutes = (int) ((abs - degrees) * 60);
		long seconds = Math.round(((abs - degrees) * 60 - minutes) * 60 * 1000);
		return degrees + "/1," + minutes + "/1," + seconds + "/1000";
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void release() {
		paused = true;
	}
}
