package com.bralefen.camera.vignette;

/**
 * The dark-corner (vignette) setting that a frame hands to the effect engine.
 */
public class CornerController {
}
