/*
 * Image cache callback that puts the loaded bitmap on the video's default thumbnail, without
 * checking which URL it was for.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class VideoImageLoadListener extends ImageCacheListener
{

    final SmallVideoLayout owner;
    VideoImageLoadListener(SmallVideoLayout smallVideoLayout) 
    {
        this.owner = smallVideoLayout;
    }

    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap)
    {
        owner.defaultThumb.setImageBitmap(bitmap);
    }
}
