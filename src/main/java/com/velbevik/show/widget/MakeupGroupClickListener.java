/*
 * Handles a click on a makeup group entry. A locked entry is passed, with its group and container,
 * to the bar's click listener and logged as an analytics event; an unlocked one is selected in the
 * bar.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.MakeupGroup;
import com.umeng.analytics.MobclickAgent;

class MakeupGroupClickListener implements android.view.View.OnClickListener
{
    final MakeupSelectBar owner;
    private final String groupId;
    private final String typeName;
    private final int index;
    private final MakeupGroup group;
    private final LinearLayout container;
    
    MakeupGroupClickListener(MakeupSelectBar makeupSelectBar, String groupId, String typeName, int index, MakeupGroup group, LinearLayout container) 
    {
        this.owner = makeupSelectBar;
        this.groupId = groupId;
        this.typeName = typeName;
        this.index = index;
        this.group = group;
        this.container = container;
    }

    public void onClick(View view)
    {
        // The view's tag must be a MakeupGroup.Entry, and a locked entry also needs clickListener
        // to be set, which is not checked.
        if(((com.arcsoft.show.engine.MakeupGroup.Entry)view.getTag()).isLocked())
        {
            owner.clickListener.onGroupEntrySelected(groupId, typeName, index, view, group, container);
            MobclickAgent.onEvent(owner.getContext(), "makeup_lockclick");
        } else
        {
            owner.selectEntry(view, index, typeName, container, group);
        }
    }
}
