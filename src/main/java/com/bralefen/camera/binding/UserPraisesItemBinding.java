/*
 * Shows one praise entry: setItem stores a UserPraisesBean and requests a rebind, and
 * executeBindings fills the praiser's nickname and the video title from the bean's nested userinfo
 * and video objects. The dirty flag that hasPendingBindings reports is cleared on each
 * executeBindings.
 */
package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.bralefen.video.model.UserPraisesBean;
import com.velbevik.show.R;

/**
 * The binding of layout item_user_praises (what the data-binding compiler would generate): who
 * praised which video; the adapter sets the time itself.
 */
public class UserPraisesItemBinding extends ViewDataBinding {

	/**
	 * userLayout and videoLayout are exposed for callers; executeBindings does not touch them.
	 */
	public final View userLayout;
	public final View videoLayout;
	public final TextView nameText;
	public final TextView timeText;
	public final TextView videoTitle;

	private UserPraisesBean item;
	private boolean dirty;

	public UserPraisesItemBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		userLayout = root.findViewById(R.id.user_layout);
		videoLayout = root.findViewById(R.id.video_layout);
		nameText = (TextView) root.findViewById(R.id.name_text);
		timeText = (TextView) root.findViewById(R.id.time_text);
		videoTitle = (TextView) root.findViewById(R.id.video_title);
		setRootTag(root);
	}

	public UserPraisesBean getItem() {
		return item;
	}

	public void setItem(UserPraisesBean item) {
		this.item = item;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		dirty = false;
		if (item == null) {
			return;
		}
		// Either nested object may be null; a missing userinfo or video shows an empty string
		// instead of a stale name or title.
		nameText.setText(item.userinfo == null ? "" : item.userinfo.nickname);
		videoTitle.setText(item.video == null ? "" : item.video.title);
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
