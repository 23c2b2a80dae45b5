/*
 * Places a square sticker inside a video frame and tests taps against it. The square's side is
 * half the shorter video dimension, and position codes 0 to 4 pick the top-left, bottom-left,
 * centre, top-right or bottom-right spot. The View overload renders the view into a square bitmap
 * and passes it to the Bitmap overload, which draws it into a transparent bitmap the size of the
 * video and recycles its input. intersectSticker rebuilds the same square to check a tap point.
 * Text length limits per sticker id are also kept here.
 */
package com.qihoo.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

public class StickerUtils {

    private final static int STICKER_TEXT_COMMON_MAX_LENGTH = 10;
    private final static int STICKER_TEXT_1001_MAX_LENGTH = 7;

    /**
     * Only the id "1001" gets the shorter limit of 7. Any other id, including null
     * (TextUtils.equals treats null safely), gets 10.
     */
    public static int getMaxLength(String stickerId) {
        int maxLength = STICKER_TEXT_COMMON_MAX_LENGTH;
        if (TextUtils.equals(stickerId, "1001")) {
            maxLength = STICKER_TEXT_1001_MAX_LENGTH;
        }
        return maxLength;
    }

    public static int getCommonMaxLength() {
        return STICKER_TEXT_COMMON_MAX_LENGTH;
    }

    /**
     * 将View转换为对应尺寸和位置的Bitmap
     * 
     * @param videoWidth 输出Bitmap的宽度
     * @param videoHeight 输出Bitmap的高度
     * @param view 源View
     * @param position 位置
     * @return 输出Bitmap
     */
    public static Bitmap getBitmap(int videoWidth, int videoHeight, View view, int position) {
        // Integer /2*2 clears the low bit of the shorter side, then /2.0 halves it and the cast
        // truncates. For 1280x721: 721/2=360, *2=720, /2.0=360. For 1920x1080 the size is 540. The
        // same formula appears in all three methods so the drawn square and the hit-test square
        // stay equal.
        int size = (int) (((videoWidth <= videoHeight ? videoWidth : videoHeight) / 2 * 2) / 2.0);
        // The view is rendered directly at the final square size, so the later draw into dest does
        // not rescale it.
        Bitmap bitmap = BmpUtils.convertViewToBitmap(view, size, size);
        return StickerUtils.getBitmap(videoWidth, videoHeight, bitmap, position);
    }

    /**
     * 将Bitmap转换为对应尺寸和位置的Bitmap，源Bitmap会被回收
     */
    public static Bitmap getBitmap(int videoWidth, int videoHeight, Bitmap bitmap, int position) {
        // The output is video-sized ARGB_8888 so everything outside the sticker square can stay
        // transparent. The caller owns this bitmap.
        Bitmap output = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dest = new RectF();
        // Worked example for 1920x1080 with size 540: position 4 gives 1380,540 to 1920,1080, and
        // position 2 gives 690,270 to 1230,810.
        int size = (int) (((videoWidth <= videoHeight ? videoWidth : videoHeight) / 2 * 2) / 2.0);

        switch (position) {
            case 0: // 左上角
                dest.left = 0;
                dest.top = 0;
                dest.right = size;
                dest.bottom = size;
                break;
            case 1: // 左下角
                dest.left = 0;
                dest.top = videoHeight - size;
                dest.right = size;
                dest.bottom = videoHeight;
                break;

            case 2: // 正中间
                dest.left = (videoWidth - size) / 2;
                dest.top = (videoHeight - size) / 2;
                dest.right = dest.left + size;
                dest.bottom = dest.top + size;
                break;
            case 3: // 右上角
                dest.left = videoWidth - size;
                dest.top = 0;
                dest.right = videoWidth;
                dest.bottom = size;
                break;
            case 4: // 右下角
                dest.left = videoWidth - size;
                dest.top = videoHeight - size;
                dest.right = videoWidth;
                dest.bottom = videoHeight;
                break;
            // Unknown position codes draw at the top-left, the same as position 0.
            default:
                dest.left = 0;
                dest.top = 0;
                dest.right = size;
                dest.bottom = size;
                break;
        }

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The filter adds anti-aliasing and bitmap filtering, so drawing src into dest is smoothed
        // if the sizes differ.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Clears the whole output to fully transparent, so only the square holds pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvas.drawBitmap(bitmap, src, dest, paint);

        // The source bitmap is recycled after drawing, so callers must not use it afterwards.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return output;
    }

    /**
     * 在视频播放界面上，判断点击位置是否有贴图
     * 
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     * @param position 贴图位置 
     * @param x 点击位置x坐标
     * @param y 点击位置y坐标
     */
    public static boolean intersectSticker(int videoWidth, int videoHeight, int position, int x, int y) {
        RectF stickerRect = new RectF();
        // This must match the formula in getBitmap, or taps would test a different square than the
        // one drawn.
        int size = (int) (((videoWidth <= videoHeight ? videoWidth : videoHeight) / 2 * 2) / 2.0);

        switch (position) {
            case 0: // 左上角
                stickerRect.left = 0;
                stickerRect.top = 0;
                stickerRect.right = size;
                stickerRect.bottom = size;
                break;
            case 1: // 左下角
                stickerRect.left = 0;
                stickerRect.top = videoHeight - size;
                stickerRect.right = size;
                stickerRect.bottom = videoHeight;
                break;
            case 2: // 正中间
                stickerRect.left = (videoWidth - size) / 2;
                stickerRect.top = (videoHeight - size) / 2;
                stickerRect.right = stickerRect.left + size;
                stickerRect.bottom = stickerRect.top + size;
                break;
            case 3: // 右上角
                stickerRect.left = videoWidth - size;
                stickerRect.top = 0;
                stickerRect.right = videoWidth;
                stickerRect.bottom = size;
                break;
            case 4: // 右下角
                stickerRect.left = videoWidth - size;
                stickerRect.top = videoHeight - size;
                stickerRect.right = videoWidth;
                stickerRect.bottom = videoHeight;
                break;
            // For an unknown position the rect stays 0,0,0,0, and RectF.contains returns false for
            // an empty rect, so no tap matches.
            default:
                break;
        }

        // x and y must be in the same pixel space as videoWidth and videoHeight. Left and top
        // edges are inclusive; right and bottom are exclusive.
        return stickerRect.contains(x, y);
    }

}
