/*
 * Converts density-independent pixels to pixels and rounds half up: 3 dp at density 1.5 gives 4.5
 * + 0.5, which is 5.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;

public class PxDpTransformer {
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
