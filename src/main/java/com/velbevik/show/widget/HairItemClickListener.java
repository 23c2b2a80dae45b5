/*
 * Asks the bottom bar to remove a hair template, taking the template from the item's tag.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;

class HairItemClickListener implements View.OnClickListener {

    final HairBottomBar bottomBar;
    private final HairBottomItem item;

    HairItemClickListener(HairBottomBar bottomBar, HairBottomItem item) {
        this.bottomBar = bottomBar;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tag is read from the stored item, not from the clicked view, so a click on any view
        // wired to this listener removes that item.
        if (!(item.getTag() instanceof HairTemplateInfo))
            return;
        HairTemplateInfo info = (HairTemplateInfo) item.getTag();
        bottomBar.removeHairItem(info, item);
    }
}
