package com.arcsoft.camera.systemmgr;

/**
 * Takes the commands of the camera's controls (shutter, close, gallery, zoom bar...).
 */
public interface UiCmdListener {
	int sendCmd(int cmd, Object param);
}
