/*
 * Shows one nearby video: setItem stores the HomeItemBean and requests a rebind, and
 * executeBindings later sets the place text and loads the cover, or clears it when the URL is null
 * or empty, resetting the dirty flag that hasPendingBindings reports.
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
 * The binding of layout item_home_nearby (what the data-binding compiler would generate): one video of the nearby grid, its cover and place.
 */
public class ItemHomeNearbyBinding extends ViewDataBinding {

	public final View itemLayout;
	public final ImageView coverView;
	public final TextView locateText;

	private HomeItemBean item;
	private boolean dirty;

	public ItemHomeNearbyBinding(DataBindingComponent component, View root) {
		// No observed fields are registered, so changes to the bean's locate or cover need setItem
		// or invalidateAll to show.
		super(component, root, 0);
		itemLayout = root.findViewById(R.id.item_layout);
		coverView = (ImageView) root.findViewById(R.id.cover_view);
		locateText = (TextView) root.findViewById(R.id.locate_text);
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
		// Reset first, so even an early return leaves nothing pending.
		dirty = false;
		// A null item keeps the previous place and cover on screen.
		if (item == null) {
			return;
		}
		locateText.setText(item.locate);
		if (!TextUtils.isEmpty(item.cover)) {
			ImageLoader.load(coverView, item.cover);
		} else {
			coverView.setImageDrawable(null);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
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
