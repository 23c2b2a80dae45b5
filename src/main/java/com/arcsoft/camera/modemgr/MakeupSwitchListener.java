package com.arcsoft.camera.modemgr;

import android.preference.PreferenceManager;

import com.arcsoft.camera.ui.PreviewBottomBar;

/**
 * Turns live makeup on the preview on and off from the bottom bar, and lets the modes show the
 * controls that suit the camera: the flash, and the makeup options of the front camera.
 */
class MakeupSwitchListener implements PreviewBottomBar.OnMakeupSwitchListener {
	private static final String MAKEUP_OPEN_KEY = "key_makeup_is_open";
	final CameraManager manager;

	MakeupSwitchListener(CameraManager manager) {
		this.manager = manager;
	}

	@Override
	public void onMakeupSwitch(boolean open) {
		manager.previewLayout.setNeedLiveMakeup(open);
	}

	public void setFlashEnabled(boolean enabled) {
		manager.bottomBar.setFlashVisible(enabled);
	}

	public void setFrontOptionsVisible(boolean visible) {
		manager.bottomBar.setMakeupVisible(visible);
		manager.bottomBar.setLeadVisible(visible);
	}

	/** Live makeup runs on the front camera only, and only when the user has it on. */
	public void setFrontOptionsEnabled(boolean enabled) {
		boolean open = PreferenceManager.getDefaultSharedPreferences(manager.context.getApplicationContext())
				.getBoolean(MAKEUP_OPEN_KEY, true);
		manager.previewLayout.setNeedLiveMakeup(enabled && open);
	}

	public int getMultiIndex() {
		return manager.bottomBar.getMultiIndex();
	}
}
