/*
 * Inflates one fixed layout straight into this relative layout when built from XML, so the
 * layout's children become its own; the click handler it declares has an empty body, so clicks
 * routed here change nothing.
 */
package com.bralefen.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

public class LiveToolsMoreViews extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;

	public LiveToolsMoreViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LiveToolsMoreViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	private void init(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated views at once.
		inflater.inflate(R.layout.fragment_live_tools_more, this);
	}



	@Override
	public void onClick(View v) {
	}
}
