package com.bralefen.camera.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;
import com.velbevik.show.R;

/**
 * The binding of layout header_my_nologin (what the data-binding compiler would generate): the Me tab's header for a signed-out user: the sign-in button and the counters that lead to it.
 */
public class NoLoginHeaderBinding extends ViewDataBinding {

	public final TextView loginBtn;
	public final TextView tvSetting;
	public final TextView followingTv;
	public final TextView followerTv;
	public final TextView paraisesTv;

	private boolean dirty;

	public NoLoginHeaderBinding(DataBindingComponent component, View root) {
		super(component, root, 0);
		loginBtn = (TextView) root.findViewById(R.id.login_btn);
		tvSetting = (TextView) root.findViewById(R.id.tv_setting);
		followingTv = (TextView) root.findViewById(R.id.following_tv);
		followerTv = (TextView) root.findViewById(R.id.follower_tv);
		paraisesTv = (TextView) root.findViewById(R.id.paraises_tv);
		setRootTag(root);
	}

	@Override
	protected void executeBindings() {
		dirty = false;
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
