/*
 * Cancel button of the template-name popup. It dismisses the popup through the owning listener's
 * activity without saving.
 */
package com.velbevik.show;

import android.view.View;

class MakeupNameCancelListener implements View.OnClickListener {

    final MakeupNameClickListener owner;

    MakeupNameCancelListener(MakeupNameClickListener makeupNameClickListener) {
        owner = makeupNameClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.nameWindow.dismiss();
    }
}
