package com.velbevik.show.database.data;

/**
 * One row of the detect image table: a photo and the face points found on it.
 */
public class DetectImageInfo {

	private String localPath;
	private int[] detectPoints;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int[] getDetectPoints() {
		return detectPoints;
	}

	public void setDetectPoints(int[] detectPoints) {
		this.detectPoints = detectPoints;
	}
}
