package com.bralefen.effvideo.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Sizes and flash state of the effects camera.
 */
public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * Output size {width, height} for a ratio code: 43 is 720x960, 11 and 314 are 720x720, 169
     * and 123 (and unknown codes) fill the screen at 720x1280.
     */
    public static int[] getPreviewSize(int ratio) {
        switch (ratio) {
            case 43:
                return new int[]{720, 960};
            case 11:
            case 314:
                return new int[]{720, 720};
            default:
                return new int[]{720, 1280};
        }
    }

    /** The size nearest {@code width}x{@code height} in area among those of the same aspect, else nearest overall. */
    static Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long aspectDiff = Math.abs((long) size.width * height - (long) size.height * width);
            long areaDiff = Math.abs((long) size.width * size.height - (long) width * height);
            long score = aspectDiff * 4 + areaDiff;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    public static boolean isFlashOn(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            String mode = camera.getParameters().getFlashMode();
            return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
