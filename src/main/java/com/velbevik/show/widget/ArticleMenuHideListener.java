/*
 * Hides the article section menu with GONE once the bar animation reports it invisible; a true
 * visibility leaves the menu untouched.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class ArticleMenuHideListener implements BarAnimation.OnAnimationListener {
	final ArticleSectionMenu menu;
	ArticleMenuHideListener(ArticleSectionMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onVisibilityChanged(boolean visibility) {
		if (!visibility) {
			this.menu.setVisibility(View.GONE);
		}
	}
}
