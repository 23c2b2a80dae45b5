package com.velbevik.show.opengl;

import android.content.Context;

/**
 * A frame drawable stretched over the rectangle it is drawn into (the whole image is scaled; its
 * nine-patch guides are not read).
 */
public class NinePatchTexture extends ResourceTexture {

	public NinePatchTexture(Context context, int resId) {
		super(context, resId);
	}

	public void draw(GLCanvas canvas, int x, int y, int w, int h, boolean blend) {
		draw(canvas, x, y, w, h);
	}
}
