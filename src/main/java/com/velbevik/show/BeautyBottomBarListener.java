/*
 * Routes bottom-bar callbacks to the beauty activity: selecting a feature opens its panel,
 * enabling one hides both panels and sets a used flag, and dismiss, confirm and reset are passed
 * to activity methods.
 */
package com.velbevik.show;

import com.velbevik.show.widget.BeautyBottomBar;

class BeautyBottomBarListener implements BeautyBottomBar.OnClickFeatureListener {

  final BeautyActivity activity;

  BeautyBottomBarListener(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFeatureSelected(int index, String title) {
    activity.showPanel(index, title);
  }

  @Override
  public void onFeatureEnabled(int index, String title) {
    if (activity.skinPanel != null) {
      activity.skinPanel.hide();
    }
    if (activity.facePanel != null) {
      activity.facePanel.hide();
    }
    // Index 0 marks skin as used; every other index marks face.
    if (index == 0) {
      activity.skinUsedFlag = "1";
    } else {
      activity.faceUsedFlag = "1";
    }
  }

  @Override
  public boolean onDismissRequested() {
    return activity.canDismissBeautyPanel();
  }

  @Override
  public void onConfirm() {
    activity.applyBeautyChanges();
  }

  @Override
  public void onReset() {
    activity.resetBeautyChanges();
  }
}
