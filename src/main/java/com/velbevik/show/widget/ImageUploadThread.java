/*
 * Uploads the SpreadWebView's bitmap as an image for a promotion. It encodes the bitmap as JPEG at
 * quality 100, hashes the bytes, fills an UploadImageParam, and hands it to RPCClient.uploadImage
 * together with the view and the bytes. When started with start(), this runs on a separate thread.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.UUID;

class ImageUploadThread extends Thread {
    final SpreadWebView view;
    private final String promotionId;

    ImageUploadThread(SpreadWebView view, String promotionId) {
        this.view = view;
        this.promotionId = promotionId;
    }

    @Override
    public void run() {
        byte[] bytes = BitmapUtils.bitmapToBytes(view.bitmap, Bitmap.CompressFormat.JPEG, 100,
                false);
        String fmd5 = MD5Utils.getMD5(bytes);
        UploadImageParam imageParam = new UploadImageParam(view.activity);
        imageParam.setFlag(1);
        // A random UUID gives each upload a new id, so two uploads of the same bitmap still differ
        // by id.
        imageParam.setId(UUID.randomUUID().toString());
        imageParam.setSize(bytes.length);
        imageParam.setFmd5(fmd5);
        // pnum 1 with serial 0 sends the bytes as a single part.
        imageParam.setPnum(1);
        imageParam.setSerial(0);
        imageParam.setPurpose(0);
        imageParam.setPromotionid(promotionId);
        // The name "a.jpg" and the type image/jpeg match the JPEG encoding above.
        RPCClient.getInstance().uploadImage(imageParam, view, bytes, "a.jpg",
                "image/jpeg");
    }
}
