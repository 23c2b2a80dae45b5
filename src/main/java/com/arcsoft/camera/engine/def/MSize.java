package com.arcsoft.camera.engine.def;

/**
 * A width and height pair, used for preview, picture and screen sizes.
 */
public class MSize {
	public int width;
	public int height;

	public MSize() {
	}

	public MSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean equalsSize(MSize other) {
		return other != null && other.width == width && other.height == height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
