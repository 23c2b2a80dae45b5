// Stand-in for the video surface of the 360 player SDK (com.qihoo.qplayer.view.QihooSurfaceView;
// the SDK and its native player are not served by any registry): a plain SurfaceView told the size
// of the video it shows; subclasses size themselves from it.
package com.qihoo.qplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QihooSurfaceView extends SurfaceView {

    public QihooSurfaceView(Context context) {
        super(context);
    }

    public QihooSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QihooSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoDimension(int videoWidth, int videoHeight) {
    }

    public void resetVideoDimension() {
    }
}
