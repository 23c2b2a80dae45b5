// Stand-in for the vendor effect SDK's face effect callback (com.interf.FaceuCallback, not served by
// any registry): called by the effect engine while it renders a frame, to draw face effects.
package com.interf;

public interface FaceuCallback {
    int onFaceu(int width, int height, int quality, boolean mirror, long timeStamp);
}
