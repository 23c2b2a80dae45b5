package com.bralefen.video.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.video.utils.DensityUtil;
import com.bralefen.widget.CustumProgress;
import com.velbevik.show.R;

public class BaseRecyclerAdapter$FootViewHolder extends RecyclerView.ViewHolder
{

	TextView finishText;
	CustumProgress progressBar;

	public BaseRecyclerAdapter$FootViewHolder(View view)
	{
		super(view);
		finishText = (TextView)view.findViewById(R.id.tv_finish);
		progressBar = (CustumProgress)view.findViewById(R.id.progress_bar);
		// The progress bar starts hidden (8 is View.GONE) with 10dp of top padding;
		// onBindViewHolder sets its final visibility.
		progressBar.setVisibility(8);
		progressBar.setPadding(0, DensityUtil.dp2px(view.getContext(), 10F), 0, 0);
	}
}
