/*
 * Any click asks the article section menu to follow, through its requestFollow method.
 */
package com.velbevik.show.widget;

import android.view.View;

class SectionMenuClickListener implements View.OnClickListener {

    final ArticleSectionMenu menu;

    SectionMenuClickListener(ArticleSectionMenu articleActionbar) {
        this.menu = articleActionbar;
    }

    @Override
    public void onClick(View v) {
        menu.requestFollow();
    }
}
