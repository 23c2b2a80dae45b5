/*
 * Image cache callback for probation images. It applies a loaded bitmap only while the view's tag
 * still equals the image's URL, so a reused view keeps the image it now wants.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ProbationImageLoadListener extends ImageCacheListener
{
	final ProbationView owner;
	private final ImageView icon;
    ProbationImageLoadListener(ProbationView probationView, ImageView imageView) 
    {
        this.owner = probationView;
        icon = imageView;
    }

    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap)
    {
    	if(icon != null && icon.getTag() != null 
    	  && ((String)icon.getTag()).equals(imageInfo.getImageUrl())) {
    		icon.setImageBitmap(bitmap);
    	}
    }
}
