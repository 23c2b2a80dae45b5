/*
 * Video surface that scales the picture to fill its parent while keeping the video's aspect ratio,
 * cropping the overflow equally on both sides. setVideoDimension stores the size and requests a
 * new layout. onMeasure then picks the oversized dimensions and the crop offsets, and layout
 * shifts the view by those offsets, so measure must run before layout for the offsets to be
 * current.
 */
package com.bralefen.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.Arrays;

public class OneSurfaceView extends QihooSurfaceView {

    private static String logTag = "QihooSurfaceView";

    public OneSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneSurfaceView(Context context) {
        super(context);
    }

    public OneSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int videoWidth;
    private int videoHeight;
    private int offsetX;
    private int offsetY;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int resultWidth;
            int resultHeight;
            //调整大小
            if (videoHeight * width > videoWidth * height) {//等比铺满
                resultWidth = width;
                resultHeight = videoHeight * width / videoWidth;

                offsetX = 0;
                offsetY = (resultHeight - height) / 2;
            } else {//等比铺满
                resultWidth = videoWidth * height / videoHeight;
                resultHeight = height;
                offsetX = (resultWidth - width) / 2;
                offsetY = 0;
            }
            setMeasuredDimension(resultWidth, resultHeight);
        } else {
            offsetX = 0;
            offsetY = 0;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        System.out.println(Arrays.toString(new int[]{l, t, r, b, offsetX, offsetY}));
        // Ignores the bounds from the parent and places the view at minus the offsets, so the
        // oversized surface sits centred over the parent's area.
        super.layout(-offsetX, -offsetY, getMeasuredWidth() - offsetX, getMeasuredHeight() - offsetY);
    }

    @Override
    public void setVideoDimension(int videoWidth, int videoHeight) {
        QihooLog.debug(logTag, "setVideoDimension", "........");
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
        System.out.println("setVideoDimension " + videoWidth + ", " + videoHeight);
    }

    @Override
    public void resetVideoDimension() {
        QihooLog.debug(logTag, "resetVideoDimension", "........");
        videoWidth = 0;
        videoHeight = 0;
    }

}
