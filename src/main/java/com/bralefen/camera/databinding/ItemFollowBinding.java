/*
 * Shows one recommended user: setUser stores a HomeItemList.RecommendUser and requests a rebind,
 * and executeBindings later sets the nickname and loads or clears the avatar, resetting the dirty
 * flag that hasPendingBindings reports.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bralefen.video.model.HomeItemList;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

/**
 * The binding of layout item_follow (what the data-binding compiler would generate): one recommended user of the follow tab; the adapter sets the video count itself.
 */
public class ItemFollowBinding extends ViewDataBinding {

	public final ImageView avatarView;
	public final TextView nameText;
	public final TextView countText;
	/**
	 * followView is exposed for the adapter; executeBindings never touches it.
	 */
	public final View followView;

	private HomeItemList.RecommendUser user;
	private boolean dirty;

	public ItemFollowBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		avatarView = (ImageView) root.findViewById(R.id.avatar_view);
		nameText = (TextView) root.findViewById(R.id.name_text);
		countText = (TextView) root.findViewById(R.id.count_text);
		followView = root.findViewById(R.id.follow_view);
		setRootTag(root);
	}

	public HomeItemList.RecommendUser getUser() {
		return user;
	}

	public void setUser(HomeItemList.RecommendUser user) {
		this.user = user;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		dirty = false;
		// A null user returns early, leaving the name and avatar from the previous bind in place.
		if (user == null) {
			return;
		}
		nameText.setText(user.nickname);
		// Here the URL field is avatar, not imageUrl; a null or empty value clears the view so a
		// reused row does not show another user's picture.
		if (!TextUtils.isEmpty(user.avatar)) {
			ImageLoader.load(avatarView, user.avatar);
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
