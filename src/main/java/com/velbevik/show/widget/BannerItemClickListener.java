package com.velbevik.show.widget;

import android.view.View;

class BannerItemClickListener implements android.view.View.OnClickListener
{
    final ShareBannerView.BannerAdapter adapter;
    private final int position;
    
    BannerItemClickListener(ShareBannerView.BannerAdapter baseadapter,int i) 
    {
        this.adapter = baseadapter;
        position = i;
    }

    /**
     * Reports the position bound at creation; ignored while the banner has no item listener.
     */
    public void onClick(View view)
    {
    	if(adapter.getBannerView().itemClickListener != null) {
        	adapter.getBannerView().itemClickListener.onItemClick(position);
    	}
    }
}
