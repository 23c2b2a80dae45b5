package com.ralrito.core;

/**
 * Takes the decoded frames of an EngineEx (cleared when the decoder is released).
 */
interface FrameSink {
}
