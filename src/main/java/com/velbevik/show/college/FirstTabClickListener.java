/*
 * Starts followAuthor(0) and clears hasMoreSections, so further taps do nothing until a follow or
 * unfollow result runnable sets the flag back to true.
 */
package com.velbevik.show.college;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;

    FirstTabClickListener(ArticleSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (this.adapter.hasMoreSections ) {
            this.adapter.followAuthor(0);
            this.adapter.hasMoreSections  = false;
        }
    }
}
