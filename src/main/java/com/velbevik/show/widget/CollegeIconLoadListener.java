/*
 * Image cache callback for college icons. The view's tag carries the URL the view currently wants,
 * and it must be a String for the comparison cast.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class CollegeIconLoadListener extends ImageCacheListener
{
	final NewCollegeGroupView owner;
	private final android.widget.ImageView icon;
    CollegeIconLoadListener(NewCollegeGroupView newCollegeGroupView, ImageView imageView) 
    {
        this.owner = newCollegeGroupView;
        icon = imageView;
    }

    /**
     * A null view or a null tag drops the bitmap without any effect.
     */
    public void onSuccess(ImageInfo imageInfo,Bitmap bitmap)
    {
        // Only apply the bitmap if the view still shows the requested image
        if(icon != null && icon.getTag() != null && ((String)icon.getTag()).equals(imageInfo.getImageUrl()))
            icon.setImageBitmap(bitmap);
    }
}
