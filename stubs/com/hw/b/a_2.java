// Stand-in for the vendor media SDK's EGL helper as the video app calls it (com.hw.b.a_2, an
// obfuscated build of com.hw.egl.EglCore; not served by any registry).
package com.hw.b;

import android.opengl.EGLContext;

import com.hw.egl.EglCore;

public class a_2 extends EglCore {
    public a_2(EGLContext sharedContext, int flags) {
        super(sharedContext, flags);
    }
}
