package com.velbevik.show.widget;

import android.view.View;

class BannerItemClickListener implements android.view.View.OnClickListener
{
    final ShareBannerView.BannerAdapter adapter;
    final CollegeBannerView.BannerPagerAdapter collegeAdapter;
    private final int position;
    
    BannerItemClickListener(ShareBannerView.BannerAdapter baseadapter,int i) 
    {
        this.adapter = baseadapter;
        this.collegeAdapter = null;
        position = i;
    }

    BannerItemClickListener(CollegeBannerView.BannerPagerAdapter pageradapter, int i)
    {
        this.adapter = null;
        this.collegeAdapter = pageradapter;
        position = i;
    }

    /**
     * Reports the position bound at creation; ignored while the banner has no item listener.
     */
    public void onClick(View view)
    {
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
