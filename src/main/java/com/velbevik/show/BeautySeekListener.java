package com.velbevik.show;

import com.velbevik.show.view.NewScrollBar;

class BeautySeekListener implements NewScrollBar.OnSeekListener {
    final BeautyActivity activity;

    BeautySeekListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public boolean onSeek(int i) {
        // Applies each seek position as beauty progress; this handler always returns true.
        activity.setFaceBeautyProgress(i);
        return true;
    }
}
