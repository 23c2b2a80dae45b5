/*
 * Puts the bitmap into a BitmapShader and paints it through a round rect or oval, so the shape
 * cuts the corners and the bitmap itself is not cropped. Each change to geometry ends in
 * updateShaderMatrix, which recomputes the shader's local matrix and drawableRect; draw only reads
 * that cached state. wrap converts other drawables, recursing into layer lists.
 */
package com.bralefen.views;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap with rounded corners (or as an oval) and an optional border, scaled by the image
 * view's scale type; the bitmap's shader repeats by the tile modes where it does not fill.
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bitmapRect;
	private final RectF drawableRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();

	private float cornerRadius;
	private float borderWidth;
	private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
	private boolean oval;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
	private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		borderPaint.setStyle(Paint.Style.STROKE);
		// The shader must exist before updateShaderMatrix runs, because that method sets the
		// matrix on the paint's shader.
		updateShader();
	}

	/** A rounded drawable of the bitmap; null for none. */
	public static RoundedDrawable fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new RoundedDrawable(bitmap);
	}

	/**
	 * The drawable as a rounded one: bitmaps become RoundedDrawables, each layer of a layer list
	 * is wrapped, other drawables are drawn into a bitmap first (those without a size stay as they
	 * are).
	 */
	public static Drawable wrap(Drawable drawable) {
		// A drawable that is already rounded comes back as it is, so wrapping a result again
		// changes nothing.
		if (drawable == null || drawable instanceof RoundedDrawable) {
			return drawable;
		}
		if (drawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) drawable;
			for (int i = 0; i < ld.getNumberOfLayers(); i++) {
				// Each layer is wrapped in turn and put back into the same LayerDrawable, which is
				// returned itself.
				Drawable layer = wrap(ld.getDrawable(i));
				// setDrawable(int, Drawable) is API 23; older versions can only replace by layer id.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ld.setDrawable(i, layer);
				} else {
					ld.setDrawableByLayerId(ld.getId(i), layer);
				}
			}
			return ld;
		}
		// A BitmapDrawable without a bitmap falls through to the drawing path below.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 2);
		int h = Math.max(drawable.getIntrinsicHeight(), 2);
		// A drawable with no intrinsic size, such as a plain ColorDrawable, cannot be drawn into a
		// fixed bitmap and is returned unwrapped.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return drawable;
		}
		// ARGB_8888 keeps transparency, so clear parts of the source stay clear under the rounded
		// shape.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new RoundedDrawable(bitmap);
	}

	public RoundedDrawable setScaleType(ScaleType scaleType) {
		if (scaleType != null && this.scaleType != scaleType) {
			this.scaleType = scaleType;
			updateShaderMatrix();
		}
		return this;
	}

	public RoundedDrawable setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setBorderWidth(float width) {
		borderWidth = width;
		// The border width also insets the image area, so the matrix is rebuilt rather than only
		// redrawn.
		borderPaint.setStrokeWidth(width);
		updateShaderMatrix();
		return this;
	}

	public RoundedDrawable setBorderColor(ColorStateList colors) {
		// Null gives a fully transparent border colour rather than black.
		borderColor = colors != null ? colors : ColorStateList.valueOf(0);
		borderPaint.setColor(borderColor.getColorForState(getState(), 0xFF000000));
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setTileModeX(Shader.TileMode mode) {
		if (mode != null && tileModeX != mode) {
			tileModeX = mode;
			updateShader();
		}
		return this;
	}

	public RoundedDrawable setTileModeY(Shader.TileMode mode) {
		if (mode != null && tileModeY != mode) {
			tileModeY = mode;
			updateShader();
		}
		return this;
	}

	private void updateShader() {
		// Tile modes only matter where the bitmap does not cover drawableRect, for example a small
		// bitmap under CENTER.
		bitmapPaint.setShader(new BitmapShader(bitmap, tileModeX, tileModeY));
		updateShaderMatrix();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateShaderMatrix();
	}

	@Override
	public boolean isStateful() {
		// Only a stateful colour list makes the framework pass state changes on to onStateChange.
		return borderColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		// Returning true only on an actual colour change asks for a redraw just then.
		int color = borderColor.getColorForState(state, 0);
		if (borderPaint.getColor() != color) {
			borderPaint.setColor(color);
			return true;
		}
		return false;
	}

	/** Fits the bitmap into the bounds (less the border) as the scale type says. */
	private void updateShaderMatrix() {
		Rect b = getBounds();
		// The stroke is centred on borderRect, so insetting by half its width keeps the whole
		// border inside the bounds: a 4 px border on 0,0,100,100 gives 2,2,98,98.
		float inset = borderWidth / 2;
		RectF bounds = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
		shaderMatrix.reset();
		switch (scaleType) {
			case CENTER:
				// CENTER applies no scaling and rounds the offset to whole pixels: a 50 px wide
				// bitmap in a 95 px wide area starting at 0 gives (int)(22.5+0.5) = 23.
				shaderMatrix.setTranslate((int) (bounds.left + (bounds.width() - bitmapRect.width()) / 2 + 0.5f),
						(int) (bounds.top + (bounds.height() - bitmapRect.height()) / 2 + 0.5f));
				drawableRect.set(bounds);
				break;
			case CENTER_CROP: {
				// CENTER_CROP scales by the larger ratio so that both sides cover the area, then
				// centres the overflow: a 200x100 bitmap in 100x100 gets scale 1 and is shifted
				// left by 50.
				float scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
				shaderMatrix.setScale(scale, scale);
				shaderMatrix.postTranslate(bounds.left + (bounds.width() - bitmapRect.width() * scale) / 2,
						bounds.top + (bounds.height() - bitmapRect.height() * scale) / 2);
				drawableRect.set(bounds);
				break;
			}
			case FIT_XY:
				shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
				drawableRect.set(bounds);
				break;
			default: {
				Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
						: scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
				// CENTER_INSIDE only moves a bitmap that already fits and otherwise shrinks it
				// like FIT_CENTER; any other type, MATRIX included, also fits centred.
				if (scaleType == ScaleType.CENTER_INSIDE && bitmapRect.width() <= bounds.width()
						&& bitmapRect.height() <= bounds.height()) {
					shaderMatrix.setTranslate(bounds.left + (bounds.width() - bitmapRect.width()) / 2,
							bounds.top + (bounds.height() - bitmapRect.height()) / 2);
				} else {
					shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
				}
				// For fitting types the painted area is the mapped bitmap, not the whole bounds,
				// so the rounded corners follow the image and the letterbox space stays empty.
				shaderMatrix.mapRect(drawableRect, bitmapRect);
				break;
			}
		}
		borderRect.set(drawableRect);
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Oval mode ignores cornerRadius, and the border is drawn after the bitmap so that it lies
		// over the image edge.
		if (oval) {
			canvas.drawOval(drawableRect, bitmapPaint);
			if (borderWidth > 0) {
				canvas.drawOval(borderRect, borderPaint);
			}
		} else {
			canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
			if (borderWidth > 0) {
				canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
