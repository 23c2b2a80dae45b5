/*
 * Handles a follow tap that needs a signed-in user. Logged-in users start followAuthor(1) and
 * block further taps until a result runnable resets hasMoreSections. Other users are sent to login
 * through onEmptyStateChangedLogin.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

class LoginTabClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;

    LoginTabClickListener(ArticleSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public void onClick(View view) {
        if (UserConfig.getInstance().isLoggedIn()) {
            if (this.adapter.hasMoreSections ) {
                this.adapter.followAuthor(1);
                this.adapter.hasMoreSections  = false;
            }
        } else {
            this.adapter.loadMoreListener.onEmptyStateChangedLogin();
        }
    }
}
