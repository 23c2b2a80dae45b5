/*
 * Declares the shared header (100) and footer (101) view type numbers; the adapter itself adds no
 * behaviour.
 */
package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;

public abstract class BaseBindAdapter<T> extends RecyclerView.Adapter
{

	protected static int TYPE_FOOTER = 101;
	protected static int TYPE_HEADER = 100;

	public BaseBindAdapter()
	{
	}

	public static class FootViewHolder extends RecyclerView.ViewHolder
	{

		protected FootViewHolder()
		{
			super(null);
		}
	}
}
