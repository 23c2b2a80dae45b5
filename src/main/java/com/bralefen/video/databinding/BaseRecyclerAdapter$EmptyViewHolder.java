package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;

public class BaseRecyclerAdapter$EmptyViewHolder extends RecyclerView.ViewHolder
{

	public TextView tipsView;

	public BaseRecyclerAdapter$EmptyViewHolder(View view)
	{
		super(view);
		// A failed lookup or cast is swallowed, leaving tipsView null.
		try
		{
			tipsView = (TextView)view.findViewById(R.id.tips);
		}
		catch (Exception exception) { }
	}
}
