package com.bralefen.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

/**
 * Holder for the header banner row, keeping its adapter and the banner image and close button from
 * the banner layout.
 */
public class LoadMoreAdapter$BannerViewHolder extends RecyclerView.ViewHolder
{
	
	final LoadMoreAdapter adapter;
	public ImageView bannerImage;
    public ImageView closeButton;
    public LoadMoreAdapter$BannerViewHolder(final LoadMoreAdapter loadmoreadapter, View view)
    {
        super(view);
        adapter = loadmoreadapter;
        bannerImage = (ImageView)view.findViewById(R.id.img_banner);
        closeButton = (ImageView)view.findViewById(R.id.img_close_banner);
    }
}
