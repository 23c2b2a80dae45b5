/*
 * Closes the share view on click and then tells its sendMessageListener, if one is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeShareDismissListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareDismissListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        // Hiding comes first, so the callback runs after the share view is already closed.
        shareView.hide();
        if(shareView.sendMessageListener != null)
        {
            shareView.sendMessageListener.onSendMessage();
        }
    }
}
