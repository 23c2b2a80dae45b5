/*
 * Defines one tile for the filter and word strips: an image, an optional name over a background, a
 * selection box, a promotion badge and a remove control. Each is switched only by visibility or
 * content from outside.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;

public class LandscapeBottomItem extends RelativeLayout {

	private RelativeLayout rootView;
	private Context context;
	
	private ImageView featureImage;
	private TextView featureName;
	private ImageView selectedBox;
	private ImageView nameBackground;
	private ImageView promotionIcon;
	private View removeView;

	public LandscapeBottomItem(Context context) {
		this(context, null);
	}

	public LandscapeBottomItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates into this view, so the child lookups in initViews find the item layout's own views.
	 */
	public LandscapeBottomItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.landscape_bottom_item, this);
		initViews();
	}
	
	private void initViews() {
		featureImage = (ImageView) rootView.findViewById(R.id.feature_bmp);
		featureName = (TextView) rootView.findViewById(R.id.feature_name);
		selectedBox = (ImageView) rootView.findViewById(R.id.selected_box);
		nameBackground = (ImageView) rootView.findViewById(R.id.iv_name_bg);
		promotionIcon = (ImageView) rootView.findViewById(R.id.item_promotion);
		removeView = rootView.findViewById(R.id.item_remove);
	}

	/**
	 * Shows the remove control in edit mode and removes it from layout otherwise.
	 */
	public void setEditMode(boolean isEditMode) {
		if (isEditMode) {
			removeView.setVisibility(View.VISIBLE);
		} else {
			removeView.setVisibility(View.GONE);
		}
	}
	
	public void setImage(int resId) {
		if (featureImage != null)
			featureImage.setImageResource(resId);
	}
	
	/**
	 * A null bitmap is ignored, so the previous or default image stays.
	 */
	public void setIamgeBitmap(Bitmap bitmap) {
		if (featureImage != null && bitmap != null)
			featureImage.setImageBitmap(bitmap);
	}
	
	public void showSelected() {
		selectedBox.setVisibility(View.VISIBLE);
	}
	
	public void hideSelected() {
		selectedBox.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the name background only once a name is set. Items built without a name, such as word
	 * items, keep whatever visibility the layout gives it.
	 */
	public void setFeatureName(String name) {
		featureName.setText(name);
		nameBackground.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returned so callers can load an image into it later, on another thread.
	 */
	public ImageView getFeatureImageVIew() {
		return this.featureImage;
	}
	
	public void showPromotion() {
		promotionIcon.setVisibility(View.VISIBLE);
	}
	
	public View getRemoveView() {
		return this.removeView;
	}
}
