/*
 * A full-screen guide overlay: GuideBg paints translucent black over the whole page except the
 * rectangle of the shade view, which shows through undimmed. show makes both views visible only
 * while ArcGlobalDef.bL is set, and it clears that flag, so a later show does nothing until the
 * flag is set again. hide makes both invisible unconditionally.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

public class GuidePage extends RelativeLayout {
	private Context context;
	private GuideBg bg;
	private View shade;

	public GuidePage(Context context) {
		super(context);
		init(context);
	}

	public GuidePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GuidePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		shade = new View(this.context);
		shade.setVisibility(View.INVISIBLE);
		shade.setBackgroundResource(R.drawable.camera_shade_screenshot);
		LayoutParams shadeLp = null;
		// The shade is a fixed box of scaled 720 by 476, placed at the right edge. It is added
		// before bg so bg draws over it, and bg's clip then cuts the shade's rectangle out of the
		// dimming.
		shadeLp = new LayoutParams(ScaleUtils.scale(720), ScaleUtils.scale(476));
		shadeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shadeLp.rightMargin = ScaleUtils.scale(10);
		addView(shade, shadeLp);
		bg = new GuideBg(this.context, shade);
		bg.setVisibility(View.INVISIBLE);
		LayoutParams bgLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(bg, bgLp);
		bg.setOnTouchListener(new GuideTouchListener(this)); // bind touchListener
	}

	public void show() {
		if (ArcGlobalDef.bL) {
			ArcGlobalDef.bL = false;
			shade.setVisibility(View.VISIBLE);
			bg.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		bg.setVisibility(View.INVISIBLE);
		shade.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reports only bg's own visibility; unlike View.isShown it does not check whether the
	 * ancestors are visible.
	 */
	@Override
	public boolean isShown() {
		return bg.getVisibility() == View.VISIBLE;
	}

	public static class GuideBg extends View {
		private Paint paint;
		private View anchor;

		public GuideBg(Context context, View anchor) {
			super(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Draws in a software layer so the DIFFERENCE clip in onDraw is honored, since
				// hardware-accelerated canvases on older API levels do not support that clip op.
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			this.anchor = anchor;
			paint = new Paint();
			// Black at alpha 0xcd, which is 205 of 255, or about 80 percent opaque.
			paint.setColor(0xcd000000);
		}

		@Override
		public void onDraw(Canvas cavas) {
			super.onDraw(cavas);
			cavas.save();

			// anchor's bounds are in the parent's coordinates, which match this view's because it
			// fills the same parent from 0,0. When anchor is not visible the whole area is dimmed.
			// save and restore keep the clip from affecting later drawing.
			if (anchor.getVisibility() == View.VISIBLE) {
				cavas.clipRect(anchor.getLeft(), anchor.getTop(), anchor.getRight(),
						anchor.getBottom(), Region.Op.DIFFERENCE);
			}
			cavas.drawRect(0, 0, getWidth(), getHeight(), paint);
			cavas.restore();
		}
	}
}
