/*
 * Shows one followed user with an avatar: setItem stores the bean and requests a rebind, and
 * executeBindings then sets the nickname and signature and either loads the avatar through
 * ImageLoader or clears it, resetting the dirty flag that hasPendingBindings returns.
 */
package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.video.model.UserFollowBean;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

/**
 * The binding of layout item_user_follows (what the data-binding compiler would generate): one
 * followed user, avatar, name and signature.
 */
public class UserFollowsItemBinding extends ViewDataBinding {

	public final ImageView avatarView;
	public final TextView nameText;
	public final TextView signText;

	private UserFollowBean.Bean item;
	private boolean dirty;

	public UserFollowsItemBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		avatarView = (ImageView) root.findViewById(R.id.avatar_view);
		nameText = (TextView) root.findViewById(R.id.name_text);
		signText = (TextView) root.findViewById(R.id.sign_text);
		setRootTag(root);
	}

	public UserFollowBean.Bean getItem() {
		return item;
	}

	public void setItem(UserFollowBean.Bean item) {
		this.item = item;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		// Reset first, so the pending state ends even when the item is null.
		dirty = false;
		// A null item returns early and leaves the avatar and text from the previous bind.
		if (item == null) {
			return;
		}
		nameText.setText(item.nickname);
		signText.setText(item.spec_sign);
		// Clearing the drawable when the URL is null or empty keeps a reused row from showing
		// another user's avatar.
		if (!TextUtils.isEmpty(item.imageUrl)) {
			ImageLoader.load(avatarView, item.imageUrl);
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
