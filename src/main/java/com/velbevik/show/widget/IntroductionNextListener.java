package com.velbevik.show.widget;

import android.view.View;

class IntroductionNextListener implements android.view.View.OnClickListener
{
	final MakeupIntroduction owner;
    IntroductionNextListener(MakeupIntroduction makeupintroduction) 
    {
        this.owner = makeupintroduction;
    }

    /**
     * Every click calls showNext on the owning introduction.
     */
    public void onClick(View view)
    {
    	owner.showNext();
    }
}
