/*
 * Draws a bar with three layers, each scaled to the view's width: a full-width track, a filled
 * part for progress out of MAX, and a thin white mark at each stored segment end. setProgress
 * clamps the value and redraws, while addSegment and clear edit the mark list. The colour setters
 * only store values until applyColors copies them into the paints.
 */
package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The segmented record progress bar across the top of the camera: the recorded time in tenths of
 * a second out of the longest take, with a mark at the end of each kept segment.
 */
public class HorizonalProgressView extends View {
    /**
     * Full scale of the bar: progress and segment ends are both divided by it, so 305 fills half
     * the width.
     */
    public static final int MAX = 610;

    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint markPaint = new Paint();
    private int trackColor = 0x33000000;
    private int progressColor = 0xFFFF5E8E;
    private int progress = 0;
    private final List<Integer> segments = new ArrayList<Integer>();

    public HorizonalProgressView(Context context) {
        this(context, null);
    }

    public HorizonalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(0xFFFFFFFF);
        applyColors();
    }

    public final void setTrackColor(int color) {
        trackColor = color;
    }

    public final void setProgressColor(int color) {
        progressColor = color;
    }

    public final void applyColors() {
        trackPaint.setColor(trackColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public final void start() {
        setVisibility(View.VISIBLE);
    }

    public final void setProgress(int value) {
        // Clamped into 0..MAX, so -5 becomes 0 and 700 becomes 610.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public final int getProgress() {
        return progress;
    }

    public final void addSegment(int end) {
        segments.add(end);
        invalidate();
    }

    public final List<Integer> getSegments() {
        // Returns the live list, not a copy, so changes made through it appear at the next redraw.
        return segments;
    }

    public final void clear() {
        segments.clear();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        canvas.drawRect(0, 0, (float) w * progress / MAX, h, progressPaint);
        for (int end : segments) {
            // For an end of 122 on a 610 px wide view, x is 610*122/610 = 122, and the mark spans
            // 121 to 123.
            float x = (float) w * end / MAX;
            canvas.drawRect(x - 1, 0, x + 1, h, markPaint);
        }
    }
}
