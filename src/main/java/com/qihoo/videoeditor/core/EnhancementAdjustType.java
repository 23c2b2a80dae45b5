package com.qihoo.videoeditor.core;

/**
 * The picture adjustments of the enhancement tool.
 */
public enum EnhancementAdjustType {
    Brightness,
    Contrast,
    Saturation,
    ColorTemperature,
    Vignetting,
    Sharpness
}
