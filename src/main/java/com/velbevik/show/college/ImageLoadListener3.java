/*
 * Shows an image that the image cache has fetched in one row's ImageView of a list. onSuccess sets
 * it as a bitmap, and onData decodes raw bytes into an animated GIF. Both paths apply the result
 * only while the row's position is near the visible range and the view's tag still holds the
 * image's URL, so a late result for a row that has scrolled away is dropped.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @图片加载监听器
 */
class ImageLoadListener3 extends ImageCacheListener {
    /**
     * 外部类引用
     */
    final CollegeHomeViewAdapter adapter;

    /**
     * 列表视图
     */
    private final ListView listView;
    /**
     * 图片视图
     */
    private final ImageView imageView;

    /**
     * 构造方法
     * 
     * @param adapter
     * @param listView
     * @param imageView
     */
    ImageLoadListener3(CollegeHomeViewAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        // The window is widened by one row on each side: with rows 5 to 9 visible, positions 4
        // through 10 pass.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (imageInfo.getPosition() >= start - 1 && imageInfo.getPosition() <= end + 1) {
            if (imageView != null) {
                if (imageView.getTag() != null) {
                    String url = (String) imageView.getTag();
                    // A recycled view carries its new row's URL in the tag, so a late result for
                    // the old row fails this test and is not shown.
                    if (url.equals(imageInfo.getImageUrl())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public void onData(ImageInfo imageInfo, byte[] data) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (imageInfo.getPosition() >= start - 1 && imageInfo.getPosition() <= end + 1) {
            if (imageView != null) {
                if (imageView.getTag() != null) {
                    String url = (String) imageView.getTag();
                    if (url.equals(imageInfo.getImageUrl())) {
                        // 数组动图
                        GifDrawable gifDrawable;
                        // Bytes that do not decode as a GIF leave the view showing what it had
                        // before.
                        try {
                            gifDrawable = new GifDrawable(data);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
