/*
 * Starts a chat from an article section menu when its view is clicked, by calling the menu's
 * startChat method.
 */
package com.velbevik.show.widget;

import android.view.View;

class ArticleMenuOpenListener implements android.view.View.OnClickListener
{
    final ArticleSectionMenu owner;
    ArticleMenuOpenListener(ArticleSectionMenu articleSectionMenu) 
    {
        this.owner = articleSectionMenu;
    }

    public void onClick(View view)
    {
        owner.startChat();
    }
}
