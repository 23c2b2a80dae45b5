/*
 * Reports a banner page click, with its position, to the banner that built it. Each instance holds
 * exactly one of two adapters, set by the constructor used, and the other is null.
 */
package com.velbevik.show.widget;

import android.view.View;

class BannerItemClickListener implements android.view.View.OnClickListener
{
    final ShareBannerView.BannerAdapter adapter;
    final CollegeBannerView.BannerPagerAdapter collegeAdapter;
    private final int position;
    
    BannerItemClickListener(ShareBannerView.BannerAdapter bannerAdapter,int i) 
    {
        this.adapter = bannerAdapter;
        this.collegeAdapter = null;
        position = i;
    }

    BannerItemClickListener(CollegeBannerView.BannerPagerAdapter pagerAdapter, int i)
    {
        this.adapter = null;
        this.collegeAdapter = pagerAdapter;
        position = i;
    }

    public void onClick(View view)
    {
    	// The college adapter is tested first; when it is set, the share adapter is null and must
    	// not be touched.
    	if(collegeAdapter != null) {
    		if(collegeAdapter.getBannerView().bannerClickListener != null)
    			collegeAdapter.getBannerView().bannerClickListener.onBannerClick(position);
    		return;
    	}
    	if(adapter.getBannerView().itemClickListener != null) {
        	adapter.getBannerView().itemClickListener.onItemClick(position);
    	}
    }
}
