/*
 * The photo's placement lives in one Matrix, imageMatrix: fitCenterCrop rebuilds it when the
 * drawable or the view's size changes, and scroll and pinch gestures post translations and scales
 * onto it, each followed by keepCovering to shift it back over the cell. Touches go to both
 * detectors until a long press sets dragging; from then on every event goes only to the drag
 * listener until an up or cancel clears it.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.widget.FastBitmapDrawable;

/**
 * A photo cell of the collage. The photo fills the cell (centre crop) and can be moved with one
 * finger and zoomed with two; it never leaves a gap in the cell. A tap is reported to the single
 * tap listener, a long press starts a drag that the image view listener follows until the finger
 * is lifted. Both report the view's id, the photo index.
 */
public class ImageViewTouch extends ImageView {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTap(int index);
    }

    public interface OnImageViewListener {
        void onDragStart(View view, int index);

        void onDragMove(MotionEvent event, int index, boolean finalCall);

        void onDragEnd(MotionEvent event, int index, boolean finalCall);

        void onDragCancel();
    }

    private static final float MAX_ZOOM = 4f;

    private OnImageViewTouchSingleTapListener singleTapListener;

    private OnImageViewListener imageViewListener;

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    private final Matrix imageMatrix = new Matrix();

    private float baseScale = 1f;

    private boolean dragging;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX the view draws the photo through the matrix passed to setImageMatrix, which
        // every placement step here relies on.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        imageViewListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Bitmaps are wrapped and routed through setImageDrawable so the centre crop runs for them
        // too; null clears the photo.
        setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new photo discards any earlier pan and zoom.
        fitCenterCrop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refit only when the bounds changed; otherwise every relayout would undo the user's pan
        // and zoom.
        if (changed) {
            fitCenterCrop();
        }
    }

    /** Scales the photo so it covers the cell and centres it. */
    private void fitCenterCrop() {
        final Drawable d = getDrawable();
        // Before the first layout the width is 0, so a fixed width from the layout params is used;
        // MATCH_PARENT and WRAP_CONTENT are negative and end in the early return below.
        final int vw = getWidth() > 0 ? getWidth() : (getLayoutParams() == null ? 0 : getLayoutParams().width);
        final int vh = getHeight() > 0 ? getHeight() : (getLayoutParams() == null ? 0 : getLayoutParams().height);
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        final int dw = d.getIntrinsicWidth();
        final int dh = d.getIntrinsicHeight();
        // The larger ratio makes the photo cover both sides. Example: cell 300x300, photo 600x400
        // gives 0.5 and 0.75, so baseScale is 0.75, the photo becomes 450x300, and the translate
        // is (300-450)/2 = -75, cropping 75 px on each side.
        baseScale = Math.max((float) vw / dw, (float) vh / dh);
        imageMatrix.reset();
        imageMatrix.postScale(baseScale, baseScale);
        imageMatrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    /** Keeps the photo covering the cell after a move or zoom. */
    private void keepCovering() {
        final Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        final RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the photo's bounds into view coordinates to find where its edges now lie.
        imageMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // Left is checked before right, and top before bottom, so only one edge per axis is
        // corrected. Example: left at 20 gives dx = -20, moving the photo back flush with the
        // cell's left edge.
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        final float[] values = new float[9];
        imageMatrix.getValues(values);
        // Only uniform scales and translations are posted, so the X scale is the photo's zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, the detectors get no events, so the photo cannot pan or zoom under the
        // drag.
        if (dragging) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (imageViewListener != null) {
                        imageViewListener.onDragMove(event, getId(), false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    if (imageViewListener != null) {
                        imageViewListener.onDragEnd(event, getId(), true);
                    }
                    break;
                // A cancel tells the listener twice: onDragCancel, then onDragEnd with finalCall
                // false, whereas an up sends a single onDragEnd with true.
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (imageViewListener != null) {
                        imageViewListener.onDragCancel();
                        imageViewListener.onDragEnd(event, getId(), false);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        // The scale detector goes first so isInProgress is current when the gesture detector calls
        // onScroll or onLongPress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so this view keeps receiving the rest of every gesture it was given.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap(getId());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press during a pinch neither fires a long click nor starts a drag.
            if (scaleDetector.isInProgress()) {
                return;
            }
            // Fires any OnLongClickListener on the view; the drag starts only if an image view
            // listener is set, otherwise the finger keeps panning.
            performLongClick();
            if (imageViewListener != null) {
                dragging = true;
                imageViewListener.onDragStart(ImageViewTouch.this, getId());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress()) {
                return false;
            }
            // The distances are the previous position minus the current one, so negating them
            // moves the photo with the finger.
            imageMatrix.postTranslate(-distanceX, -distanceY);
            keepCovering();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            final float scale = currentScale();
            // Clamps the zoom between baseScale and MAX_ZOOM times it. Example: baseScale 0.75,
            // current 2.8, factor 1.2 gives 3.36 > 3.0, so factor becomes 3.0 / 2.8 and the scale
            // ends at exactly 3.0.
            if (scale * factor < baseScale) {
                factor = baseScale / scale;
            } else if (scale * factor > baseScale * MAX_ZOOM) {
                factor = baseScale * MAX_ZOOM / scale;
            }
            // Scaling about the focus keeps the point between the fingers in place, unless
            // keepCovering must then shift the photo to close a gap.
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepCovering();
            return true;
        }
    }
}
