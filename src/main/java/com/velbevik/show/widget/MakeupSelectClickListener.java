/*
 * Hides the makeup select bar and then tells its flash-hide listener. That listener must be set,
 * since it is called without a check.
 */
package com.velbevik.show.widget;

import android.view.View;

class MakeupSelectClickListener
    implements android.view.View.OnClickListener
{

    final MakeupSelectBar owner;

    MakeupSelectClickListener(MakeupSelectBar makeupSelectBar)
    {
        this.owner = makeupSelectBar;
    }

    public void onClick(View view)
    {
        owner.hide();
        owner.flashHideListener.onFlashHide();
    }
}
