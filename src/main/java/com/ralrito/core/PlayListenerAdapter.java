package com.ralrito.core;

import com.interf.PlayListener;

/**
 * The player listener that a hardware codec hands to the player core (EngineEx.registerListener);
 * the core calls back into it.
 */
public class PlayListenerAdapter implements PlayListener {
}
