/*
 * Moves the makeup introduction on when clicked, by calling showNext on the introduction given to
 * the constructor.
 */
package com.velbevik.show.widget;

import android.view.View;

class IntroductionNextListener implements android.view.View.OnClickListener
{
	final MakeupIntroduction owner;
    IntroductionNextListener(MakeupIntroduction makeupIntroduction) 
    {
        this.owner = makeupIntroduction;
    }

    public void onClick(View view)
    {
    	owner.showNext();
    }
}
