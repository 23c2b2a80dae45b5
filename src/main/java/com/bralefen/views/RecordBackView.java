/*
 * Draws a single translucent white stroked circle whose centre sits at half the view's width on
 * both axes. The radius is inset 10 dp from that half width and is recomputed on every draw.
 */
package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bralefen.utils.DensityUtils2;

public class RecordBackView extends View{
	private int radius;
	private int ringWidth;
	private Paint paint;
	
	public RecordBackView(Context context,AttributeSet attri) {
		super(context,attri);
		// The width is normally still 0 during construction, so this value is replaced in onDraw.
		radius = getWidth()/2 - DensityUtils2.dpToPx(getContext(), 10.0F);
		ringWidth = 0;
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		paint.setAlpha(0xa0);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	@Override
	protected void onDraw(Canvas canvas){
		int cx = getWidth()/2;
		radius = cx - DensityUtils2.dpToPx(getContext(), 10.0F);
		paint.setStrokeWidth(ringWidth);
		new StringBuilder("ringwidth:").append(ringWidth).append(";radius:").append(radius);
		// Adding half the stroke width puts the stroke's inner edge on the computed radius.
		canvas.drawCircle(cx, cx, radius + ringWidth/2, paint);
	}
}
