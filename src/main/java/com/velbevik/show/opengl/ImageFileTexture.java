package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image file as a texture, read from the app's assets (fromAssets) or from a file path. An image
 * that cannot be read gives an empty texture (size 0, nothing drawn).
 */
public class ImageFileTexture extends BasicTexture {

	public ImageFileTexture(Context context, boolean fromAssets, String path) {
		if (path == null) {
			return;
		}
		if (fromAssets) {
			InputStream in = null;
			try {
				in = context.getAssets().open(path);
				setBitmap(BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			setBitmap(BitmapFactory.decodeFile(path));
		}
	}

	public void draw(GLCanvas canvas, int x, int y, int w, int h, boolean blend) {
		draw(canvas, x, y, w, h);
	}
}
