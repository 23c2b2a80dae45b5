// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the skin softening calls (the library
// libskinsoft). Effects pass the image through unchanged.
package com.arcsoft.show.engine;

import android.graphics.Bitmap;

public class SkinSoft {
    /** Softens the skin of the image in place: the stand-in leaves it as it is. */
    public static int Skin_Soft(Bitmap bitmap, double scaleA, double scaleB, double sigmaA, double sigmaB, int alpha) {
        return 0;
    }

    /** Soft focus over the image in place (null: the engine's current image): left as it is. */
    public static int Soft_Focus(Bitmap bitmap, int alpha, int radius, int strength) {
        return 0;
    }
}
