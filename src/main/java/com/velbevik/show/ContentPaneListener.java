package com.velbevik.show;

import com.velbevik.show.opengl.GLView;

/**
 * The GL content pane of the landscape editor: each component (the word layer) fills it.
 */
class ContentPaneListener extends GLView {
    final LandscapeActivity activity;

    ContentPaneListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
