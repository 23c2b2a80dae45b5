// Stand-in for the vendor media SDK's hardware codec base (com.codec.hardware.HwCodecBase, not served
// by any registry): what the player core (EngineCon) asks of a hardware decoder or transcoder.
package com.codec.hardware;

import android.view.Surface;

public abstract class HwCodecBase {
    /** Prepares the hardware codec; 0 or more on success. */
    public abstract int initHw();

    /** Hands the codec's listener to the player core; 0 on success. */
    public abstract int registerListener();

    /** Sets the surface to render on (null clears it); 0 on success. */
    public abstract int setSurface(Surface surface);
}
