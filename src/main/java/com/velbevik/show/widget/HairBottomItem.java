package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;

import java.io.File;
import java.io.InputStream;

/**
 * One item of the hair bar (layout hair_bottom_item): the icon, the name, the remove mark shown in
 * remove mode, the selection frame, the promotion and new badges, and for a promotion with a
 * tutorial the course link shown while it is selected. The type (0 user hair, 1 promotion, 2 the
 * "more" action) is kept for the bar.
 */
public class HairBottomItem extends FrameLayout {

	public interface OnCourseLauyoutClickListener {
		void onCourseLayoutClick();
	}

	OnCourseLauyoutClickListener courseLayoutClickListener;
	private int type = 0;
	private ImageView iconView;
	private TextView nameView;
	private View removeView;
	private View selectedView;
	private View promotionView;
	private View newView;
	private View courseLayout;

	public HairBottomItem(Context context) {
		super(context);
	}

	public HairBottomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.hair_item_icon);
		nameView = (TextView) findViewById(R.id.hair_item_name);
		removeView = findViewById(R.id.hair_item_remove);
		selectedView = findViewById(R.id.hair_item_selected);
		promotionView = findViewById(R.id.hair_item_promotion);
		newView = findViewById(R.id.hair_item_new);
		courseLayout = findViewById(R.id.hair_item_course);
		courseLayout.setOnClickListener(new HairItemActionClickListener(this));
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/** A promotion's icon: the picture file at that path, when it is there. */
	public void setIcon(String path) {
		if (path != null && new File(path).exists()) {
			iconView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	/**
	 * A template's icon: from the app's assets for a bundled template, else the icon file in the
	 * template's folder.
	 */
	public void loadIcon(boolean asset, String iconUrl, String localDir) {
		Bitmap bitmap = null;
		if (asset) {
			if (iconUrl != null) {
				InputStream in = null;
				try {
					in = getContext().getAssets().open(iconUrl);
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					bitmap = null;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (localDir != null) {
			File icon = new File(localDir + "icon.png");
			if (icon.exists()) {
				bitmap = BitmapFactory.decodeFile(icon.getPath());
			}
		}
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		}
	}

	/** The "more" item: icon only, no name. */
	public void setActionStyle() {
		nameView.setVisibility(View.GONE);
	}

	public View getRemoveView() {
		return removeView;
	}

	public void setRemoveVisible(boolean visible) {
		removeView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPromotionVisible(boolean visible) {
		promotionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNewVisible(boolean visible) {
		newView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnCourseLauyoutClickListener(OnCourseLauyoutClickListener listener) {
		this.courseLayoutClickListener = listener;
	}

	public void showSelected() {
		selectedView.setVisibility(View.VISIBLE);
	}

	public void hideSelected() {
		selectedView.setVisibility(View.GONE);
	}

	/** Selected with its tutorial: the frame and the course link. */
	public void showShareSelected() {
		selectedView.setVisibility(View.VISIBLE);
		courseLayout.setVisibility(View.VISIBLE);
	}

	public void hideShareSelected() {
		courseLayout.setVisibility(View.GONE);
	}
}
