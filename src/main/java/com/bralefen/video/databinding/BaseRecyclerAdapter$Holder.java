package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the header row, keeping a reference to its adapter.
 */
public class BaseRecyclerAdapter$Holder extends RecyclerView.ViewHolder
{

	final BaseRecyclerAdapter adapter;

	public BaseRecyclerAdapter$Holder(BaseRecyclerAdapter baserecycleradapter, View view)
	{
		super(view);
		adapter = baserecycleradapter;
	}
}
