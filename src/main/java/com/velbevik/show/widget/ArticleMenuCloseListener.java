/*
 * Closes an article section menu when its view is clicked, by calling hide on the menu passed to
 * the constructor.
 */
package com.velbevik.show.widget;

import android.view.View;

class ArticleMenuCloseListener implements android.view.View.OnClickListener
{
	final ArticleSectionMenu owner;
    ArticleMenuCloseListener(ArticleSectionMenu articleSectionMenu) 
    {
        this.owner = articleSectionMenu;
    }

    public void onClick(View view)
    {
    	owner.hide();
    }
}
