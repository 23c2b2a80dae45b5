/*
 * Opens a college icon's URL through SchemeUtils when the icon is clicked; the group view's
 * context must be an Activity for the cast.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.view.View;

import com.velbevik.show.utils.SchemeUtils;

class CollegeIconSchemeListener implements android.view.View.OnClickListener
{
	final CollegeIconLoaderThread owner;
	private final String url;
	CollegeIconSchemeListener(CollegeIconLoaderThread thread, String icons) 
    {
		owner = thread;
        url = icons;
    }
	
	public void onClick(View v)
	{
		SchemeUtils.openScheme((Activity)owner.groupView.context, url, 1);
	}
}
