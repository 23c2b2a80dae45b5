/*
 * Hides the article section menu when the view this listener is attached to is clicked; the click
 * does nothing but call menu.hide().
 */
package com.velbevik.show.widget;

import android.view.View;

class ArticleSectionFirstClickListener implements View.OnClickListener {
    final ArticleSectionMenu menu;

    ArticleSectionFirstClickListener(ArticleSectionMenu articleSectionMenu) {
        menu = articleSectionMenu;
    }

    @Override
    public void onClick(View view) {
        menu.hide();
    }
}
