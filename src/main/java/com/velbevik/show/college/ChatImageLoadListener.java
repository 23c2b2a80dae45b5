/*
 * Receives finished image loads for a ChatAdapter row. It sets the bitmap on the row's ImageView
 * only when the row is close to the visible range and the view's tag still matches the loaded URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ChatImageLoadListener extends ImageCacheListener {
    
    final ChatAdapter adapter;
    private final ListView listView;
    private final ImageView imageView;
    
    ChatImageLoadListener(final ChatAdapter adapter, final ListView listView,
            final ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // only apply the bitmap if the row is still near the visible range and the view still shows this url
        if (info.getPosition() >= (first - 1) && info.getPosition() <= ++last) {
            // Rows are recycled with new tags, so a URL mismatch means the view now shows another
            // item and must keep its image.
            if (imageView != null && imageView.getTag() != null
                    && ((String) imageView.getTag()).equals(info.getImageUrl())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
