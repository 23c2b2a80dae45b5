package com.bralefen.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.widget.CustumProgress;
import com.velbevik.show.R;

/**
 * Holder for the foot row, exposing the finish text and progress bar from the foot layout.
 */
public class LoadMoreAdapter$FootViewHolder extends RecyclerView.ViewHolder
{

	public TextView finishText;
	public CustumProgress progressBar;

	public LoadMoreAdapter$FootViewHolder(View view)
	{
		super(view);
		finishText = (TextView)view.findViewById(R.id.tv_finish);
		progressBar = (CustumProgress)view.findViewById(R.id.progress_bar);
	}
}
