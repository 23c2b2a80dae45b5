// Stand-in for the vendor media SDK's EGL window surface as the video app calls it (com.hw.b.d_2, an
// obfuscated build; not served by any registry): an EGL surface on an Android Surface (e.g. an
// encoder's input). e() makes it current, a(ns) sets the presentation time, f() swaps.
package com.hw.b;

import android.view.Surface;

import com.hw.egl.EglCore;
import com.hw.egl.EglSurfaceBase;

public class d_2 extends EglSurfaceBase {
    private Surface surface;
    private final boolean releaseSurface;

    public d_2(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    /** makeCurrent */
    public void e() {
        makeCurrent();
    }

    /** setPresentationTime */
    public void a(long nsecs) {
        setPresentationTime(nsecs);
    }

    /** swapBuffers */
    public boolean f() {
        return swapBuffers();
    }

    public void release() {
        releaseEglSurface();
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
