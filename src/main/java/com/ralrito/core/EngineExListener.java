package com.ralrito.core;

/**
 * The player listener of one EngineEx: the player core's callbacks for that hardware decoder.
 */
class EngineExListener extends PlayListenerAdapter {
	final EngineEx engine;

	EngineExListener(EngineEx engine) {
		this.engine = engine;
	}
}
