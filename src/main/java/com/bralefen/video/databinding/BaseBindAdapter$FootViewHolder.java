package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;

/**
 * Foot holder that is built with a null item view, not an inflated layout.
 */
public class BaseBindAdapter$FootViewHolder extends RecyclerView.ViewHolder
{

	protected BaseBindAdapter$FootViewHolder()
	{
		super(null);
	}
}
