package com.velbevik.show;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.widget.HairBottomBar;

/**
 * The hair bar: "more" opens the template list, a hair style is applied (prepared first), and
 * removing the selection takes the picture back to the original.
 */
class HairBottomBarListener implements HairBottomBar.OnClickListener {
    final HairActivity activity;

    HairBottomBarListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreClick() {
        if (activity.isEditIdle()) {
            activity.openTemplateList();
        }
    }

    @Override
    public void onHairSelected(HairTemplateInfo hairInfo) {
        if (hairInfo == null || activity.isBusy) {
            return;
        }
        activity.showEditLayout();
        activity.prepareTemplate(hairInfo);
    }

    @Override
    public void onSelectedRemoved() {
        activity.resetEdit();
    }
}
