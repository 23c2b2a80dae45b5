package com.arcsoft.camera.modemgr;

import com.arcsoft.camera.ui.PreviewBottomBar;

/**
 * A grid picked in the multi-grid menu sets the preview's grid (rows, columns, layout type).
 */
class ModeChangeListener implements PreviewBottomBar.OnMultiModeChangeListener {
	final CameraManager manager;

	ModeChangeListener(CameraManager manager) {
		this.manager = manager;
	}

	@Override
	public void onModeChanged(int rows, int columns, int layoutType) {
		manager.previewLayout.setMultiLayout(rows, columns, layoutType);
	}
}
