/*
 * Closes the makeup introduction when its view is clicked, by calling close on the introduction
 * given to the constructor.
 */
package com.velbevik.show.widget;

import android.view.View;

class IntroductionCloseListener implements android.view.View.OnClickListener
{
	final MakeupIntroduction owner;
    IntroductionCloseListener(MakeupIntroduction makeupIntroduction) 
    {
        this.owner = makeupIntroduction;
    }

    public void onClick(View view)
    {
    	owner.close();
    }
}
