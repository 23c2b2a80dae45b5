/*
 * Draws the view's bitmap as a circle, optionally inside a border ring. Each image setter calls
 * updateShader, which extracts the bitmap and builds a repeating BitmapShader on bitmapPaint; it
 * also creates the border paint once. onDraw scales and shifts the canvas so the bitmap's centre
 * lands on the view's centre, then strokes the border and fills the circle with the shader. It
 * falls back to ordinary ImageView drawing when the view has no size, no bitmap can be extracted,
 * or the bitmap is empty.
 */
package com.bralefen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralefen.camera.R;

public class RoundImageView extends ImageView {

    private Paint borderPaint;
    private Paint bitmapPaint;
    /**
     * The border width in pixels serves as the stroke width and also as the inset of the image
     * circle from the outer edge.
     */
    private float borderWidth;
    private int borderColor;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 is the border width (default 0) and index 1 is the border colour
        // (default opaque white).
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1, 0xffffffff);
        a.recycle();
        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateShader() {
        Bitmap bm = getDrawableBitmap();
        if (bm == null)
            return;
        // The shader works in bitmap coordinates, and the canvas transform in onDraw maps them
        // onto the view.
        Shader shader = new BitmapShader(bm, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }
        bitmapPaint.setShader(shader);
        // The border paint is built once; the attribute constructor applies its width and colour
        // afterwards.
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
    }

    private Bitmap getDrawableBitmap() {
        Bitmap bitmap = null;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return bitmap;
        }
        // For a TransitionDrawable the last layer, the image being faded to, is used.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            if (transitionDrawable.getNumberOfLayers() > 1)
                drawable = transitionDrawable.getDrawable(transitionDrawable
                        .getNumberOfLayers() - 1);
            else
                drawable = transitionDrawable.getDrawable(0);
        }
        // Drawables of any other type yield null, which sends onDraw to the plain ImageView path.
        if (drawable instanceof BitmapDrawable
                || drawable.getClass().getSimpleName()
                .equalsIgnoreCase("AsyncDrawable")) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with zero size draws through ImageView unchanged.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bm = getDrawableBitmap();
        if (bm == null) {
            super.onDraw(canvas);
            return;
        }
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int bmcx = bm.getWidth() / 2;
        int bmcy = bm.getHeight() / 2;
        // Example: view 200x100, bitmap 400x300. Here dcx = 100, dbmcx = 200, the scale is 0.5 and
        // the translate is (0, -50). The bitmap centre (200, 150) therefore lands at (100, 50)
        // with an on-screen radius of 100.
        float dcx = Math.max(cx, cy);
        float dbmcx = Math.max(bmcx, bmcy);
        if (dbmcx > 0) {
            canvas.save();
            float scale = dcx / dbmcx;
            canvas.scale(scale, scale);
            canvas.translate(cx / scale - bmcx, cy / scale - bmcy);
            // The border is in bitmap space, so it scales with the image. Its stroke is centred
            // half a width inside the edge, which puts its outer edge on the circle's rim. The
            // image circle is inset by the full width so it sits inside the ring.
            if (borderWidth > 0) {
                canvas.drawCircle(bmcx, bmcy, dbmcx - borderWidth / 2,
                        borderPaint);
            }
            canvas.drawCircle(bmcx, bmcy, dbmcx - borderWidth, bitmapPaint);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
