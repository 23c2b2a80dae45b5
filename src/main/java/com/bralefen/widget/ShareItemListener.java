package com.bralefen.widget;

/**
 * Listener that a host can hand to the share sheet with setItemListener.
 */
public interface ShareItemListener {
}
