package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-grid preview and photo: a GL view that draws the live frame into each of the rows x
 * columns cells, and the photos taken one per cell, joined into one picture. Layout types: 0 cells
 * of 3:4, 1 cells of 1:1, 2 joined strips of 3:4.
 */
public class MultiGridLayout extends FrameLayout {
	private static final int PICTURE_WIDTH = 720;
	private static final long REFRESH_DELAY_MS = 100;
	private static final int BORDER = 4;

	private GLSurfaceView glView;
	private int rows = 1;
	private int columns = 1;
	private int multiType = 0;
	private boolean makeup = false;
	private boolean frontMakeup = false;
	private final List<Bitmap> pictures = new ArrayList<Bitmap>();
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			requestRender();
		}
	};

	public MultiGridLayout(Context context) {
		super(context);
	}

	/**
	 * Starts a new grid: the GL view is made again with the renderer, and photos of an earlier
	 * grid are dropped.
	 */
	public void setup(int rows, int columns, int multiType, GLSurfaceView.Renderer renderer) {
		this.rows = rows;
		this.columns = columns;
		this.multiType = multiType;
		pictures.clear();
		removeAllViews();
		glView = new GLSurfaceView(getContext());
		glView.setEGLContextClientVersion(2);
		glView.setRenderer(renderer);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		addView(glView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void requestRender() {
		if (glView != null) {
			glView.requestRender();
		}
	}

	public void scheduleDelayedRefresh() {
		removeCallbacks(refresh);
		postDelayed(refresh, REFRESH_DELAY_MS);
	}

	public boolean isGridShown() {
		return getVisibility() == View.VISIBLE && glView != null && getChildCount() > 0;
	}

	public void setMakeup(boolean makeup) {
		this.makeup = makeup;
	}

	public void setFrontMakeup(boolean frontMakeup) {
		this.frontMakeup = frontMakeup;
	}

	/** Whether the grid photo is taken with live makeup (on, and on the front camera). */
	public boolean getIsMakeup() {
		return makeup && frontMakeup;
	}

	/** Adds the next cell's photo, turned by rotation degrees. */
	public void addBitmap(Bitmap bitmap, int rotation) {
		if (bitmap == null) {
			return;
		}
		if (rotation % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		pictures.add(bitmap);
	}

	/**
	 * Joins the photos, row by row, each cropped to its cell's centre, into one picture; the photos
	 * are then dropped. Null when there are none.
	 */
	public Bitmap getMultiBitmap() {
		if (pictures.isEmpty()) {
			return null;
		}
		int cellWidth = PICTURE_WIDTH / columns;
		int cellHeight = multiType == 1 ? cellWidth : cellWidth * 4 / 3;
		Bitmap result = Bitmap.createBitmap(cellWidth * columns, cellHeight * rows, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int i = 0; i < pictures.size() && i < rows * columns; i++) {
			Bitmap picture = pictures.get(i);
			int left = (i % columns) * cellWidth;
			int top = (i / columns) * cellHeight;
			Rect dst = new Rect(left + BORDER / 2, top + BORDER / 2, left + cellWidth - BORDER / 2,
					top + cellHeight - BORDER / 2);
			canvas.drawBitmap(picture, centreCrop(picture, dst.width(), dst.height()), dst, paint);
		}
		pictures.clear();
		return result;
	}

	private static Rect centreCrop(Bitmap picture, int width, int height) {
		int pw = picture.getWidth();
		int ph = picture.getHeight();
		if ((long) pw * height > (long) ph * width) {
			int w = (int) ((long) ph * width / height);
			return new Rect((pw - w) / 2, 0, (pw - w) / 2 + w, ph);
		}
		int h = (int) ((long) pw * height / width);
		return new Rect(0, (ph - h) / 2, pw, (ph - h) / 2 + h);
	}
}
