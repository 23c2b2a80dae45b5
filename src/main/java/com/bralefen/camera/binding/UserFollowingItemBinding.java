/*
 * Shows one row of the followed-users list: setItem keeps a UserFollowBean.Bean, sets the dirty
 * flag and schedules a rebind, after which executeBindings fills the nickname, signature and
 * follow button and clears the flag that hasPendingBindings reports.
 */
package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralefen.video.model.UserFollowBean;
import com.velbevik.show.R;

/**
 * The binding of layout item_user_following (what the data-binding compiler would generate): a
 * followed user's name, signature and follow state.
 */
public class UserFollowingItemBinding extends ViewDataBinding {

	public final TextView nameText;
	public final TextView signText;
	public final TextView followButton;

	private UserFollowBean.Bean item;
	private boolean dirty;

	public UserFollowingItemBinding(DataBindingComponent component, View root) {
		// No observed fields are registered, so later edits to the bean, such as flipping
		// isFollowed, appear only after setItem or invalidateAll.
		super(component, root, 0);
		nameText = (TextView) root.findViewById(R.id.name_text);
		signText = (TextView) root.findViewById(R.id.sign_text);
		followButton = (TextView) root.findViewById(R.id.follow_button);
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
		dirty = false;
		// With no item, the row keeps its previous text and button state.
		if (item == null) {
			return;
		}
		nameText.setText(item.nickname);
		signText.setText(TextUtils.isEmpty(item.spec_sign) ? "" : item.spec_sign);
		// Label and selected state both follow isFollowed, so they cannot disagree: true shows
		// video_followed selected, false shows video_follow unselected.
		followButton.setText(item.isFollowed ? R.string.video_followed : R.string.video_follow);
		followButton.setSelected(item.isFollowed);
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
