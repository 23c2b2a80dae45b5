// Stand-in for the media engine SDK's effect kinds (com.media.engine.types.EffectType; the native
// video engine is not in the tree).
package com.media.engine.types;

public enum EffectType {
    CLIP, SPEED, FILTER, BRIGHTNESS, CONTRAST, SATURATION, TEMPERATURE, VIGNETTING, SHARPNESS,
    FACE, STICKER, COVER, WATERMARK, MUTE, SOUNDTRACK
}
