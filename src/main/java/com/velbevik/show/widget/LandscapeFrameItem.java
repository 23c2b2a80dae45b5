/*
 * Defines one tile for the frame strip, inflated from landscape_frame_item. It offers the same
 * controls as LandscapeBottomItem: an image, name, selection box, promotion badge and remove view,
 * each switched by visibility or content.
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

public class LandscapeFrameItem extends RelativeLayout {

	private RelativeLayout rootView;
	private Context context;
	
	private ImageView featureImage;
	private TextView featureName;
	private ImageView selectedBox;
	private ImageView nameBackground;
	private ImageView promotionIcon;
	private View removeView;

	public LandscapeFrameItem(Context context) {
		this(context, null);
	}

	public LandscapeFrameItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is attached to this view, so rootView is the item itself and initViews can look
	 * up its children.
	 */
	public LandscapeFrameItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.landscape_frame_item, this);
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
	 * A null bitmap, for example from an asset that failed to load, leaves the current image in
	 * place.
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
	 * Setting a name also shows its background, which frame items built by the bar never do.
	 */
	public void setFeatureName(String name) {
		featureName.setText(name);
		nameBackground.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The bar loads recommended and non-asset frame icons into this view.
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
