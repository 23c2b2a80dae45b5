// Stand-in for the vendor media SDK's EGL surface (com.hw.egl.WindowEglSurface, not served by any
// registry): made with a size only, it is an off-screen (pbuffer) surface of that size.
package com.hw.egl;

public class WindowEglSurface extends EglSurfaceBase {
    public WindowEglSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createOffscreenSurface(width, height);
    }

    public void release() {
        releaseEglSurface();
    }
}
