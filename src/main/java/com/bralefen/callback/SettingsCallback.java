package com.bralefen.callback;

/**
 * What the camera's top settings bar (ControlTopSettingsWidget) asks of the control layer.
 */
public interface SettingsCallback {
    void onFilterToggle();

    void onBeautyOpen();

    void onPanelVisibility(boolean visibility);

    /** The switch-camera button. */
    void onPanelAction();

    void closeEffect();

    void onEffectClosed();

    void onFlashClick();

    boolean isFlashOn();

    void onBlurChanged(boolean on);

    void onDarkCornerChanged(boolean on);

    /** The preview ratio changed. */
    void onPanelRefresh();

    void showToastMessage(String msg);
}
