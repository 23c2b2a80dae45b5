// Stand-in for the vendor media SDK's EGL surface (com.hw.egl.WindowEglSurface, not served by any
// registry): made with a size only, it is an off-screen (pbuffer) surface of that size; made with an
// Android Surface (e.g. an encoder's input), an EGL window surface on it (the Surface stays its owner's:
// releaseSurface is only the SDK's signature, as nothing here calls release()).
package com.hw.egl;

import android.view.Surface;

public class WindowEglSurface extends EglSurfaceBase {
    public WindowEglSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createOffscreenSurface(width, height);
    }

    public WindowEglSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
    }

    public void release() {
        releaseEglSurface();
    }
}
