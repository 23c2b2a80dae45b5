/*
 * Selects on the bottom bar the hair template held in the clicked view's tag. Clicks are ignored
 * while remove mode is on or when the tag is not a template.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;

class HairTagClickListener implements View.OnClickListener {

    final HairBottomBar bottomBar;

    HairTagClickListener(HairBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof HairTemplateInfo))
            return;

        HairTemplateInfo info = (HairTemplateInfo) v.getTag();
        if (info != null && !bottomBar.removeMode) {
            bottomBar.onItemSelected(info);
        }
    }
}
