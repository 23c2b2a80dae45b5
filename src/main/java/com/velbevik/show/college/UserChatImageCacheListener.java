/*
 * Image-cache callback for the chat list that sets a loaded bitmap on its ImageView only while the
 * message's row is on screen or next to it and the view still carries the same url tag.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class UserChatImageCacheListener extends ImageCacheListener {

    final UserChatAdapter adapter;
    private final ListView listView;
    private final ImageView imageView;

    UserChatImageCacheListener(UserChatAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo messageImage, Bitmap bp) {
        final int firstPos = listView.getFirstVisiblePosition();
        final int lastPos = listView.getLastVisiblePosition();
        // The window reaches one row past each edge: with first 0 and last 6 visible, positions -1
        // to 7 pass, so position 8 is dropped.
        if (messageImage.getPosition() >= firstPos - 1
                && messageImage.getPosition() <= lastPos + 1) {
            // Rows reuse views, so the tag must still equal the loaded url; a view rebound to
            // another message keeps its own image.
            if (imageView != null
                    && imageView.getTag() != null
                    && ((String) imageView.getTag()).equals(messageImage
                            .getImageUrl())) {
                imageView.setImageBitmap(bp);
            }
        }
    }
}
