/*
 * On cancel click, opens the share view through show2(), but only when the layout has one.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoCancelClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoCancelClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        if(videoLayout.shareView != null)
        {
            // Pending bar-hide messages are removed first, so FullScreenVideoHandler will not hide
            // the top and bottom bars after the share view opens.
            videoLayout.handler.removeMessages(FullScreenVideoLayout.HIDE_DELAY_MESSAGE);
            videoLayout.shareView.show2();
        }
    }
}
