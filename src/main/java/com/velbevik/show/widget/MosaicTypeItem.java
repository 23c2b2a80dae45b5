/*
 * Mosaic type item that inflates its layout into itself and keeps the icon and selected-box image
 * views. Callers swap the icon through setMosaicIcon and toggle the selected box with showSelected
 * and hideSelected.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

public class MosaicTypeItem extends RelativeLayout {

	private RelativeLayout content;
	private ImageView selectedBox;
	private ImageView mosaicIcon;
	private Context context;
	
	public MosaicTypeItem(Context context) {
        this(context, null);
    }

	public MosaicTypeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MosaicTypeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		// Inflating with this view as the root attaches the layout and returns this view, so
		// content and this are the same object.
		content = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mosaic_type_item_layout, this);
	
		bindViews();
	}
	
	private void bindViews(){
		selectedBox = (ImageView)content.findViewById(R.id.selected_box);
		mosaicIcon = (ImageView)content.findViewById(R.id.mosaic_icon);
	}
	
	public void setMosaicIcon(int resId) {
		if(mosaicIcon != null) {
			mosaicIcon.setImageResource(resId);
		}
	}
	
	/**
	 * Unlike setMosaicIcon, this and hideSelected assume the selected_box view was found.
	 */
	public void showSelected() {
		selectedBox.setVisibility(View.VISIBLE);
	}
	
	public void hideSelected(){
		selectedBox.setVisibility(View.GONE);
	}
}
