/*
 * Shows one home-grid video: setItem stores a HomeItemBean, sets the dirty flag and requests a
 * rebind, and executeBindings then writes the title and author name and loads or clears the cover
 * and avatar images, after which hasPendingBindings reads false.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bralefen.video.model.HomeItemBean;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

/**
 * The binding of layout item_home_item (what the data-binding compiler would generate): one video of the home grid, its cover, title and author.
 */
public class ItemHomeItemBinding extends ViewDataBinding {

	public final View itemLayout;
	public final ImageView coverView;
	public final TextView titleText;
	/**
	 * actionView and itemLayout are only exposed; click handling belongs to callers.
	 */
	public final View actionView;
	public final ImageView avatarView;
	public final TextView nameText;

	private HomeItemBean item;
	private boolean dirty;

	public ItemHomeItemBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		itemLayout = root.findViewById(R.id.item_layout);
		coverView = (ImageView) root.findViewById(R.id.cover_view);
		titleText = (TextView) root.findViewById(R.id.title_text);
		actionView = root.findViewById(R.id.action_view);
		avatarView = (ImageView) root.findViewById(R.id.avatar_view);
		nameText = (TextView) root.findViewById(R.id.name_text);
		setRootTag(root);
	}

	public HomeItemBean getItem() {
		return item;
	}

	public void setItem(HomeItemBean item) {
		this.item = item;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		dirty = false;
		// With a null item, the cell keeps all text and images from its previous bind.
		if (item == null) {
			return;
		}
		titleText.setText(item.title);
		nameText.setText(item.name);
		// Cover and avatar are handled separately: a video with a cover URL but an empty avatar
		// loads the cover and clears only the avatar.
		if (!TextUtils.isEmpty(item.cover)) {
			ImageLoader.load(coverView, item.cover);
		} else {
			coverView.setImageDrawable(null);
		}
		if (!TextUtils.isEmpty(item.avatar)) {
			ImageLoader.load(avatarView, item.avatar);
		} else {
			avatarView.setImageDrawable(null);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// Returns false for every id, so the item can only be set through setItem.
		return false;
	}

	@Override
	public void invalidateAll() {
		dirty = true;
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		return dirty;
	}
}
