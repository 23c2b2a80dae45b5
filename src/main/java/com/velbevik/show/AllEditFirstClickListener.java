/*
 * Forwards every click, whatever view it comes from, to the edit activity's openWords().
 */
package com.velbevik.show;

import android.view.View;

class AllEditFirstClickListener implements View.OnClickListener {

    final AllEditActivity activity;

    AllEditFirstClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openWords();
    }
}
