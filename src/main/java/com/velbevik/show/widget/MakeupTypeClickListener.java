/*
 * Passes the clicked type ID to the select bar's click listener through onGroupSelected; the click
 * is dropped when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class MakeupTypeClickListener implements android.view.View.OnClickListener
{

    final MakeupSelectBar owner;
    private final String typeId;
    
    MakeupTypeClickListener(MakeupSelectBar makeupSelectBar, String typeId) 
    {
        this.owner = makeupSelectBar;
        this.typeId = typeId;
    }

    public void onClick(View view)
    {
        if(owner.clickListener != null)
            owner.clickListener.onGroupSelected(typeId);
    }
}
