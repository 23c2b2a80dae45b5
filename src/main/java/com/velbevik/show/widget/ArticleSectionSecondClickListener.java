/*
 * Passes a click straight to the menu's reportArticle(); the listener holds no state beyond the
 * ArticleSectionMenu it was built with.
 */
package com.velbevik.show.widget;

import android.view.View;

class ArticleSectionSecondClickListener implements View.OnClickListener {
    final ArticleSectionMenu menu;

    ArticleSectionSecondClickListener(ArticleSectionMenu articleSectionMenu) {
        menu = articleSectionMenu;
    }

    @Override
    public void onClick(View view) {
        menu.reportArticle();
    }
}
