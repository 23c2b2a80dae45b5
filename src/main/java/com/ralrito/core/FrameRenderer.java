package com.ralrito.core;

/**
 * Draws the decoded frames of an EngineEx (cleared when the decoder is released).
 */
interface FrameRenderer {
}
