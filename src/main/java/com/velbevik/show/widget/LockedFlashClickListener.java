/*
 * Handles a click on a flash makeup style. A locked style is passed to the bar's click listener
 * and logged, and an unlocked one is selected in the bar itself.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Style;
import com.umeng.analytics.MobclickAgent;

class LockedFlashClickListener
    implements android.view.View.OnClickListener
{

    final MakeupSelectBar owner;
    private final String groupId;
    private final int position;
    private final LinearLayout container;
    
    LockedFlashClickListener(MakeupSelectBar makeupSelectBar, String groupId, int position, LinearLayout container)
    {
        this.owner = makeupSelectBar;
        this.groupId = groupId;
        this.position = position;
        this.container = container;
    }

    public void onClick(View view)
    {
        // The view's tag must be a Style, and a locked one also needs clickListener to be set,
        // which is not checked.
        if(((Style)view.getTag()).isLocked())
        {
            owner.clickListener.onEntrySelected(groupId, "Flash", position, view, container);
            MobclickAgent.onEvent(owner.getContext(), "makeup_lockclick");
        } else
        {
            owner.selectStyle(view, position, "Flash", container);
        }
    }
}
