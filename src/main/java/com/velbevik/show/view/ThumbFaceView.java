package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sample face shown beside key-point adjustment; the key point being moved is marked on it.
 * Points are given as fractions of the view's size.
 */
public class ThumbFaceView extends ImageView {

	private PointF[] points = new PointF[0];
	private int selectedPoint = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ThumbFaceView(Context context) {
		super(context);
	}

	public ThumbFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPoints(PointF[] points) {
		this.points = points == null ? new PointF[0] : points;
		invalidate();
	}

	public void selectPoint(int index) {
		selectedPoint = index;
		invalidate();
	}

	public void clearSelection() {
		selectedPoint = -1;
		invalidate();
	}

	public int getSelectedPoint() {
		return selectedPoint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selectedPoint >= 0 && selectedPoint < points.length) {
			paint.setColor(0xffff4081);
			canvas.drawCircle(points[selectedPoint].x * getWidth(), points[selectedPoint].y * getHeight(),
					Math.max(4, getWidth() / 30f), paint);
		}
	}
}
