/*
 * A slide-up sheet for adding a picture to a design, offering take photo, album or model. The
 * constructor inflates the layout, finds its views, puts a BarAnimation on the content panel and
 * gives every click listener this layout. The package-private fields for activity code, model and
 * album paths, tag and crop size are set only through the setters here. setAction also sets the
 * title and model thumbnail.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

public class CollegeAddMakeupLayout extends RelativeLayout {

	private View shadow;
	private LinearLayout contentLayout;
	private LinearLayout takePhotoItem;
	private LinearLayout albumItem;
	private LinearLayout modelItem;
	private TextView titleText;
	private TextView cancelText;
	private ImageView modelThumb;
	private BarAnimation barAnimation = null;
	int activityCode = 0;
	Context context;
	String modelPath = null;
	int action = 0;
	int tagIndex = 0;
	String tag;
	String albumPath;

	private final int MODE_NONE = 0;
	private final int MODE_DESIGN = 1;
	int cropWidth;
	int cropHeight;
	public CollegeAddMakeupLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Action 2 shows the hair-design title and thumbnail, and action 1 shows the design ones. Any
	 * other value leaves the current title and thumbnail as they are.
	 */
	public void setAction(int action) {
		this.action = action;
		updateTitle();
	}

	public void setCropSize(int width, int height) {
		cropWidth = width;
		cropHeight = height;
	}

	private void updateTitle() {
		if (action == 2) {
			if (titleText != null)
				titleText.setText(R.string.add_picture_for_hair_design);
			if (modelThumb != null)
				modelThumb.setImageResource(R.drawable.thumb_for_hair_model);
		}
		if (action == 1) {
			if (titleText != null)
				titleText.setText(R.string.add_picture_for_design);
			if (modelThumb != null)
				modelThumb.setImageResource(R.drawable.add_model_icon2);
		}
	}

	public CollegeAddMakeupLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as the parent returns this view itself, which is why titleText and
		// modelThumb can be found on this instead of root.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.college_add_makeup_layout, this);
		shadow = root.findViewById(R.id.shadow);
		contentLayout = (LinearLayout) root
				.findViewById(R.id.add_makeup_content);
		takePhotoItem = (LinearLayout) root
				.findViewById(R.id.add_makeup_takephoto);
		albumItem = (LinearLayout) root.findViewById(R.id.add_makeup_album);
		modelItem = (LinearLayout) root.findViewById(R.id.add_makeup_model);
		cancelText = (TextView) root.findViewById(R.id.add_makeup_cancel);
		titleText = (TextView) findViewById(R.id.title);
		modelThumb = (ImageView) findViewById(R.id.model_thumb);
		barAnimation = new BarAnimation(contentLayout, 1, false);
		bindClickListeners();
	}

	public CollegeAddMakeupLayout(Context context) {
		this(context, null);
	}

	public void bindClickListeners() {
		shadow.setOnClickListener(new CollegeLayoutCloseListener(this));
		takePhotoItem.setOnClickListener(new CollegeCameraClickListener(this));
		albumItem.setOnClickListener(new CollegeAlbumClickListener(this));
		modelItem.setOnClickListener(new CollegeDetectClickListener(this));
		cancelText.setOnClickListener(new CollegeLayoutDismissListener(this));
	}

	public void setCurrentActivity(int activity) {
		this.activityCode = activity;
	}

	public void setModelInfo(String path, String _albumPath) {
		modelPath = path;
		albumPath = _albumPath;
	}

	/**
	 * This overloads View.setTag(Object) but does not set the view's tag; it stores only the tag
	 * field and the index.
	 */
	public void setTag(String tag, int index) {
		this.tag = tag;
		tagIndex = index;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		barAnimation.show();
	}

	/**
	 * isShown is true only while this view and all its ancestors are visible and attached. The
	 * listener is set after the hide animation starts.
	 */
	public void hideAnimated() {
		if (isShown()) {
			barAnimation.hide();
			barAnimation
					.setOnAnimationListener(new CollegeLayoutAnimationListener(
							this));
		}
	}

	/**
	 * This skips the animation and removes the view from layout at once.
	 */
	public void hideNow() {
		if (isShown()) {
			barAnimation.hide(false);
			setVisibility(GONE);
		}
	}
}
