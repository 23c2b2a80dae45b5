package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.engine.def.MSize;

public class MathUtils {
	private static final float RATIO_TOLERANCE = 0.05f;

	/**
	 * Of the sizes whose width/height ratio is within 0.05 of ratio (all sizes when none is), the
	 * one whose area is nearest the target's. With mode 0 only sizes no larger than the target
	 * count while there are such. Null when sizes is null or empty.
	 */
	public static MSize findBestSize(MSize[] sizes, float ratio, MSize target, int mode) {
		if (sizes == null || sizes.length == 0) {
			return null;
		}
		boolean anyRatio = false;
		for (MSize size : sizes) {
			if (size != null && Math.abs(size.width / (float) size.height - ratio) <= RATIO_TOLERANCE) {
				anyRatio = true;
				break;
			}
		}
		long targetArea = (long) target.width * target.height;
		MSize best = null;
		long bestDiff = Long.MAX_VALUE;
		for (int pass = 0; pass < 2 && best == null; pass++) {
			for (MSize size : sizes) {
				if (size == null) {
					continue;
				}
				if (anyRatio && Math.abs(size.width / (float) size.height - ratio) > RATIO_TOLERANCE) {
					continue;
				}
				long area = (long) size.width * size.height;
				if (mode == 0 && pass == 0 && area > targetArea) {
					continue;
				}
				long diff = Math.abs(area - targetArea);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		return best;
	}
}
