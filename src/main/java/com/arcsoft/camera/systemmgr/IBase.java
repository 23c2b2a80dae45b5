package com.arcsoft.camera.systemmgr;

/**
 * A camera component that takes commands (from the UI) and events (from the engine and system).
 */
public interface IBase {
	int handleCommand(int id, Object param);

	int handleEvent(int event, Object param);
}
