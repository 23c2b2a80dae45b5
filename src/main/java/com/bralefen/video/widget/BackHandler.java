package com.bralefen.video.widget;

/**
 * Takes over the left title button of a BaseActivity; while one is set, the button does not finish
 * the screen.
 */
interface BackHandler {
}
