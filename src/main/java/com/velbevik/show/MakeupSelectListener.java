/*
 * Forwards each choice from the makeup select bar to the owning MakeupActivity. Reset, feature,
 * style and group choices call the matching screen methods, and both entry callbacks lead to
 * shareToUnlock with a group name and index. When the bar's flash hides, the screen's action bar
 * is made visible again.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.widget.MakeupSelectBar;

/**
 * The makeup bar's choices, handed to the screen: a style or an entry is made up; a locked one
 * is offered for unlocking by sharing.
 */
class MakeupSelectListener implements MakeupSelectBar.OnClickListener, MakeupSelectBar.OnMakeupFlashHideListener {
    final MakeupActivity activity;

    MakeupSelectListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        activity.resetMakeup();
    }

    @Override
    public void onFeatureSelected(Features.FeatureBase ref, int index, boolean updateObject) {
        // A null feature is skipped, so getKey is never called on null.
        if (ref != null) {
            activity.setMakeupFeature(ref.getKey(), index);
        }
    }

    @Override
    public void onStyleSelected(Style style) {
        activity.selectStyle(style);
    }

    @Override
    public void onGroupSelected(String groupName) {
        activity.showSelectGroup(groupName);
    }

    @Override
    public void onEntrySelected(String flashGroupName, String entryUrl, int index, View item, LinearLayout container) {
        // Takes the same unlock path as onGroupEntrySelected; only the name and index are passed
        // on.
        activity.shareToUnlock(flashGroupName, index);
    }

    @Override
    public void onGroupEntrySelected(String groupName, String entryUrl, int index, View item,
            MakeupGroup makeupGroup, LinearLayout container) {
        activity.shareToUnlock(groupName, index);
    }

    @Override
    public void onFlashHide() {
        // Reads the activity's actionBar field directly, so it must be set before the flash can
        // hide.
        activity.actionBar.setVisibility(View.VISIBLE);
    }
}
