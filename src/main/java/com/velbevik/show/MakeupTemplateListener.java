/*
 * Passes the tapped group id to setMakeupItem() and returns its result to the action bar.
 */
package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

class MakeupTemplateListener implements FeatureActionBar.OnClickTemplateListener {

    final MakeupActivity activity;

    MakeupTemplateListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTemplateClick(int groupID) {
        return activity.setMakeupItem(groupID);
    }
}
