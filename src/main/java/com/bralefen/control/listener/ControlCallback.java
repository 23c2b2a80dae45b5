package com.bralefen.control.listener;

import com.bralefen.effvideo.RecordCallback;
import com.bralefen.interact.CallbackListener;

/**
 * The camera's control layer as the screen under it drives it: its listeners, device support,
 * flash button, panels and record state.
 */
public interface ControlCallback {
    void setCallbackListener(CallbackListener listener);

    void setRecordCallback(RecordCallback listener);

    void setDeviceSupport(boolean isSupport);

    /** Shows the flash as on or off. */
    void setTopSettingsEnabled(boolean isEnabled);

    /** Lets the flash be used or not. */
    void setSettingsExpanded(boolean isFlashwindowVisible);

    boolean closeAllPanels();

    boolean onBackPressed();

    boolean isRecording();

    void onRecordLockChanged(boolean isLocked);

    void onRecordFinish();

    boolean isFaceuReady();

    void showToastMessage(String msg);

    void onPanelAction();

    void onFilterToggle();

    void onPanelRefresh();

    void onPanelVisibility(boolean visibility);

    void onRecordEnableChanged(boolean isEnable);

    void closePanelsIfNeeded();
}
