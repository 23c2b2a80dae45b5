package com.media.engine.effects.huajiao.mediatools.effect;

/**
 * The shapes a Drawable2d is made from.
 */
public enum Drawable2d$Prefab {
    RECTANGLE
}
