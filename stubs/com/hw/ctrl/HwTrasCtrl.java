// Stand-in for the vendor media SDK's hardware transcode controller (com.hw.ctrl.HwTrasCtrl, not
// served by any registry). The player core stand-in (libralritocore) decodes nothing, so there is
// nothing to transcode: the controller only keeps its player index and surface, and reports success.
package com.hw.ctrl;

import android.view.Surface;

import com.codec.hardware.HwCodecBase;

public class HwTrasCtrl extends HwCodecBase {
    public final int itemIdx;
    private Surface surface;

    public HwTrasCtrl(int itemIdx) {
        this.itemIdx = itemIdx;
    }

    @Override
    public int initHw() {
        return 0;
    }

    @Override
    public int registerListener() {
        return 0;
    }

    @Override
    public int setSurface(Surface surface) {
        this.surface = surface;
        return 0;
    }
}
