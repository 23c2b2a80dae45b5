// Stand-in for the vendor media SDK's hardware encoder (com.hw.encoder.SurfaceEncoder, not served by any
// registry). The video app makes none itself: it hands one to the gift renderer and releases it.
// The stand-in encodes nothing; release() frees nothing.
package com.hw.encoder;

public class SurfaceEncoder {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
