package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the camera's short messages at an offset from the centre and cancels them all on pause.
 */
public class ToastMgr {
	private int xOffset = 0;
	private float yFraction = 0f;
	private final List<Toast> shown = new ArrayList<Toast>();

	/** x in pixels; y as a fraction of the screen height, downward from the centre. */
	public void setOffset(int x, float yFraction) {
		this.xOffset = x;
		this.yFraction = yFraction;
	}

	/**
	 * With cancelOthers the messages still on screen are cancelled first.
	 */
	public Toast show(Context context, int resId, int duration, boolean cancelOthers) {
		if (cancelOthers) {
			cancelAll();
		}
		Toast toast = Toast.makeText(context, resId, duration);
		int yOffset = (int) (context.getResources().getDisplayMetrics().heightPixels * yFraction);
		toast.setGravity(Gravity.CENTER, xOffset, yOffset);
		toast.show();
		shown.add(toast);
		return toast;
	}

	public void cancelAll() {
		for (Toast toast : shown) {
			toast.cancel();
		}
		shown.clear();
	}
}
