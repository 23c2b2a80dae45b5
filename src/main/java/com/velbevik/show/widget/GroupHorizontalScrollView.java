/*
 * Builds a row of five category entries from group_horizontal_scrollview and gives each entry
 * layout its own click listener. The five icon views and a Handler are kept in package-visible
 * fields, and a new GroupIconLoaderThread that receives this view is started for every
 * construction.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.show.R;

public class GroupHorizontalScrollView extends LinearLayout{
	
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	Handler handler = new Handler();
	Context context;
	ImageView photoIcon;
	ImageView makeupIcon;
	ImageView hairIcon;
	ImageView bodyIcon;
	ImageView skinIcon;
	
	private LinearLayout contentView;
	
	
	public GroupHorizontalScrollView(Context context){
		this(context, null);
	}

	public GroupHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// With a non-null root, inflate attaches the layout and returns that root, so contentView
		// is this view.
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_horizontal_scrollview,
				this);
		initViews();
		startLoading();
	}
	
	private void initViews(){
		photoIcon = (ImageView) contentView.findViewById(R.id.photo_icon);
		makeupIcon = (ImageView) contentView.findViewById(R.id.makeup_icon);
		hairIcon = (ImageView) contentView.findViewById(R.id.hair_icon);
		bodyIcon = (ImageView) contentView.findViewById(R.id.body_icon);
		skinIcon = (ImageView) contentView.findViewById(R.id.skin_icon);
		
		((LinearLayout) contentView.findViewById(R.id.photo_layout)).setOnClickListener(new GroupScrollSchoolShowListener(this));
		((LinearLayout) contentView.findViewById(R.id.makeup_layout)).setOnClickListener(new GroupScrollSchoolMakeupListener(this));
		((LinearLayout) contentView.findViewById(R.id.hair_layout)).setOnClickListener(new GroupScrollSchoolHairListener(this));
		((LinearLayout) contentView.findViewById(R.id.body_layout)).setOnClickListener(new GroupScrollSchoolBodyListener(this));
		((LinearLayout) contentView.findViewById(R.id.skin_layout)).setOnClickListener(new GroupScrollSchoolSkinListener(this));
	}
	
	/**
	 * Runs after initViews, so the icon fields are already set when the thread starts.
	 */
	private void startLoading(){
		new GroupIconLoaderThread(this).start();
	}
}
