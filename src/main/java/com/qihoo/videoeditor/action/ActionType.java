package com.qihoo.videoeditor.action;

/**
 * The kinds of edit the editor records, one entry each in ActionManager.
 */
public enum ActionType {
    Clipping,
    Transmission,
    Filter,
    Brightness,
    Contrast,
    Saturation,
    ColorTemperature,
    Vignetting,
    Sharpness,
    Sticker,
    FaceU,
    Soundtrack,
    Cover,
    Watermark
}
