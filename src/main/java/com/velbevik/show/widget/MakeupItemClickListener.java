/*
 * Passes a click on a bottom bar item to the bar's item listener, along with the container and
 * index fixed at construction.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

class MakeupItemClickListener implements android.view.View.OnClickListener
{

    final MakeupBottomBar owner;
    private final LinearLayout container;
    private final int index;
    
    MakeupItemClickListener(MakeupBottomBar makeupBottomBar, LinearLayout container, int index) 
    {
        this.owner = makeupBottomBar;
        this.container = container;
        this.index = index;
    }

    public void onClick(View view)
    {
        // When no listener is set, the click is dropped.
        if(this.owner.itemClickListener != null)
            this.owner.itemClickListener.onItemClick(view, this.container, this.index);
    }
}
