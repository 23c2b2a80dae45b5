/*
 * Shows one video cover in a grid cell: setItem stores a HomeItemBean, sets the dirty flag and
 * requests a rebind, and executeBindings later loads the cover through ImageLoader and clears the
 * flag.
 */
package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.bralefen.video.model.HomeItemBean;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

/**
 * The binding of layout item_mine_item (what the data-binding compiler would generate): one video of the Me tab's grid, its cover.
 */
public class MineItemBinding extends ViewDataBinding {

	public final View itemLayout;
	public final ImageView coverImage;

	/**
	 * Read only by executeBindings and getItem, and replaced whole by setItem.
	 */
	private HomeItemBean item;
	private boolean dirty;

	public MineItemBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		itemLayout = root.findViewById(R.id.item_layout);
		coverImage = (ImageView) root.findViewById(R.id.cover_image);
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
		// A null item or an empty cover clears the image, so a reused cell does not keep the
		// previous video's cover when the new one has none.
		if (item != null && !TextUtils.isEmpty(item.cover)) {
			ImageLoader.load(coverImage, item.cover);
		} else {
			coverImage.setImageDrawable(null);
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
