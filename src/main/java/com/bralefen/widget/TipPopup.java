package com.bralefen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

/**
 * A dialog that shows one picture (by its address) over the screen; a tap outside closes it.
 */
public class TipPopup extends Dialog {

	private final ImageView imageView;

	public TipPopup(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		setContentView(imageView);
		setCanceledOnTouchOutside(true);
	}

	public void setBgColor(int color) {
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}

	/** The picture has no text: the colour tints nothing. */
	public void setTextColor(int color) {
	}

	public void show(String path) {
		ImageLoader.load(imageView, path);
		show();
	}
}
