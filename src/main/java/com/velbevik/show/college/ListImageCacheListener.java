/*
 * Receives finished image loads from the image cache and puts them into one list row's ImageView,
 * either as a bitmap or as an animated GIF. List rows are recycled, so a result is applied only
 * while its row is within one position of the visible range and the view's String tag still equals
 * the image URL. Otherwise the result is dropped.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class ListImageCacheListener extends ImageCacheListener {
    final ArticleSectionListAdapter adapter;
    private final ImageView imageView;
    private final ListView listView;

    ListImageCacheListener(ArticleSectionListAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        // Example: with rows 10 to 15 visible, positions 9 through 16 are accepted and positions 8
        // and 17 are ignored.
        int first = this.listView.getFirstVisiblePosition();
        int end = this.listView.getLastVisiblePosition();
        // The tag is cast to String, so views handed to this listener must carry the URL, or null,
        // as their tag.
        if (imageInfo.getPosition() >= first - 1 && imageInfo.getPosition() <= end + 1 && this.imageView != null && this.imageView.getTag() != null && ((String) this.imageView.getTag()).equals(imageInfo.getImageUrl())) {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onData(ImageInfo imageInfo, byte[] bytes) {
        int first = this.listView.getFirstVisiblePosition();
        int end = this.listView.getLastVisiblePosition();
        // The same range and tag checks as onSuccess. The view must be a
        // GifImageView. Undecodable bytes leave it unchanged.
        if (imageInfo.getPosition() >= first - 1 && imageInfo.getPosition() <= end + 1 && this.imageView != null && this.imageView.getTag() != null && ((String) this.imageView.getTag()).equals(imageInfo.getImageUrl())) {
            try {
                ((GifImageView) this.imageView).setImageDrawable(new GifDrawable(bytes));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
