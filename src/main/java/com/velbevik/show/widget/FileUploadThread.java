/*
 * Uploads the SpreadWebView's bitmap as a file for a promotion. It encodes the bitmap as JPEG at
 * quality 100, hashes the bytes, fills an UploadFileParam, and hands the parameter, the view and
 * the bytes to RPCClient.uploadFile. When started with start(), this work runs on a separate
 * thread rather than the caller's.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class FileUploadThread extends Thread {
    final SpreadWebView view;
    private final String promotionId;

    FileUploadThread(SpreadWebView view, String promotionId) {
        this.view = view;
        this.promotionId = promotionId;
    }

    @Override
    public void run() {
        byte[] bytes = BitmapUtils.bitmapToBytes(view.bitmap, Bitmap.CompressFormat.JPEG, 100,
                false);
        // One MD5 of the encoded bytes fills both fmd5 and md5.
        String fmd5 = MD5Utils.getMD5(bytes);

        UploadFileParam fileParam = new UploadFileParam(view.activity);
        fileParam.setPromotionid(promotionId);
        fileParam.setFace(view.getFace());
        fileParam.setSize(bytes.length);
        fileParam.setFmd5(fmd5);
        // pnum 1 with serial 0 sends the bytes as a single part.
        fileParam.setPnum(1);
        fileParam.setSerial(0);
        fileParam.setMd5(fmd5);
        RPCClient.getInstance().uploadFile(fileParam, view, bytes);
    }
}
