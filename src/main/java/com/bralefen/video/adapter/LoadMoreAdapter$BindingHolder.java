package com.bralefen.video.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder carrying a data binding; getBinding returns null until setBinding is called.
 */
public class LoadMoreAdapter$BindingHolder extends RecyclerView.ViewHolder
{

	private ViewDataBinding binding;

	public LoadMoreAdapter$BindingHolder(View view)
	{
		super(view);
	}

	public final ViewDataBinding getBinding()
	{
		return binding;
	}

	public final void setBinding(ViewDataBinding databinding)
	{
		binding = databinding;
	}
}
