/*
 * Connects the zoom SeekBar to the config and command layer. Progress changes are turned into zoom
 * values and stored. The start and end of a drag each send a command, then show the bar or
 * schedule it to hide.
 */
package com.arcsoft.camera.ui;

import android.widget.SeekBar;

import com.arcsoft.camera.systemmgr.LogUtils;

class ZoomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final ZoomSeekbar zoomBar;

    ZoomSeekBarChangeListener(ZoomSeekbar zoomBar) {
        this.zoomBar = zoomBar;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.log(4, "SettingSeekbar fromUser=" + fromUser);
        int index = zoomBar.progressToValue(progress);
        // Several progress positions map to one value, so moving within one value's interval, or a
        // setProgress for the current value, writes nothing.
        if (index == zoomBar.currentValue) {
            return;
        }
        zoomBar.currentValue = index;
        zoomBar.configMgr.setValue(zoomBar.configId, Integer.valueOf(
                index));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.log(3, "SettingSeekbar onStartTrackingTouch ...");
        if (zoomBar.cmdListener != null) {
            zoomBar.cmdListener
                    .sendCmd(117571665, null);
        }
        // show cancels any pending delayed hide, so the bar stays up for the whole drag.
        zoomBar.show();
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.log(3, "SettingSeekbar onStopTrackingTouch ...");
        if (zoomBar.cmdListener != null) {
            zoomBar.cmdListener
                    .sendCmd(117571666, null);
        }
        // After the finger lifts, the bar stays visible for the hide delay.
        zoomBar.hide(ZoomSeekbar.HIDE_TIME.HIDE_DELAY);
    }
}
