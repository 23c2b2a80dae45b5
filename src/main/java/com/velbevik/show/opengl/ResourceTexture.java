/*
 * Decodes a drawable resource at its own pixel size, with inScaled off so there is no density
 * scaling, for BasicTexture to upload.
 */
package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A drawable resource as a texture.
 */
public class ResourceTexture extends BasicTexture {

	public ResourceTexture(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		setBitmap(BitmapFactory.decodeResource(context.getResources(), resId, options));
	}
}
