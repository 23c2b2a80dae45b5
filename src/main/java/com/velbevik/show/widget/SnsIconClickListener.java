/*
 * Opens an SNS icon's URL through SchemeUtils when clicked, using the two-argument openScheme. The
 * group view's context must be an Activity for the cast.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.view.View;

import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.utils.SchemeUtils;

class SnsIconClickListener implements android.view.View.OnClickListener
{

    final NewCollegeGroupView owner;
    private final SNSIconInfo groupInfo;
    
    SnsIconClickListener(NewCollegeGroupView newCollegeGroupView, SNSIconInfo groupInfo) 
    {
        this.owner = newCollegeGroupView;
        this.groupInfo = groupInfo;
    }

    public void onClick(View view)
    {
        SchemeUtils.openScheme((Activity)owner.context, groupInfo.getUrl());
    }
}
