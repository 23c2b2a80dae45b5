package com.velbevik.show.cache;

import android.graphics.Bitmap;

/**
 * One image to fetch through RemoteImageCache: its cache id (the file name under the cache
 * folder), its address, how it is stored, and who is told when it arrives.
 */
public class ImageInfo {

	private String id;
	private String imageUrl;
	private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	private int quality = 100;
	/**
	 * Whether the image is decoded at half size.
	 */
	private boolean sample = false;
	/**
	 * The list position the image is for, so that a listener can tell whether its row still shows
	 * it.
	 */
	private int position = -1;
	private ImageCacheListener listener;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap.CompressFormat getFormat() {
		return format;
	}

	public void setFormat(Bitmap.CompressFormat format) {
		this.format = format;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public boolean isSample() {
		return sample;
	}

	public void setSample(boolean sample) {
		this.sample = sample;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ImageCacheListener getListener() {
		return listener;
	}

	public void setListener(ImageCacheListener listener) {
		this.listener = listener;
	}
}
