/*
 * Shows another user's profile header from a UserBean: setUser stores the bean, sets the dirty
 * flag and requests a rebind, and the framework's later executeBindings writes the nickname,
 * signature, following, follower and praise counts and the avatar. hasPendingBindings returns that
 * flag, which is cleared at the start of each executeBindings. The follow, block, edit, login and
 * tab views are only found by id; callers set them up.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.video.model.UserBean;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

/**
 * The binding of layout header_userinfo (what the data-binding compiler would generate): the
 * header of a user's profile: avatar, name, signature, counters, follow and report buttons and the
 * tabs of the user's and liked videos.
 */
public class HeaderUserInfoBinding extends ViewDataBinding {

	public final ImageView ivFace;
	public final TextView nameTv;
	public final TextView signTv;
	public final TextView tvEdit;
	public final TextView tvBlock;
	public final TextView followTv;
	public final View loginBtn;
	public final TextView followNumTv;
	public final TextView followNumTitle;
	public final TextView followerTv;
	public final TextView followerTitle;
	public final TextView paraisesTv;
	public final TextView paraisesTitle;
	public final TextView productTv;
	public final TextView likeTv;

	private UserBean user;
	private boolean dirty;

	public HeaderUserInfoBinding(DataBindingComponent component, View root) {
		// No observed fields are registered, so edits inside the UserBean need another setUser or
		// invalidateAll call to appear.
		super(component, root, 0);
		ivFace = (ImageView) root.findViewById(R.id.iv_face);
		nameTv = (TextView) root.findViewById(R.id.name_tv);
		signTv = (TextView) root.findViewById(R.id.sign_tv);
		tvEdit = (TextView) root.findViewById(R.id.tv_edit);
		tvBlock = (TextView) root.findViewById(R.id.tv_block);
		followTv = (TextView) root.findViewById(R.id.follow_tv);
		// loginBtn is kept as a plain View, so any view class under that id is accepted.
		loginBtn = root.findViewById(R.id.login_btn);
		followNumTv = (TextView) root.findViewById(R.id.follow_num_tv);
		followNumTitle = (TextView) root.findViewById(R.id.follow_num_title);
		followerTv = (TextView) root.findViewById(R.id.follower_tv);
		followerTitle = (TextView) root.findViewById(R.id.follower_title);
		paraisesTv = (TextView) root.findViewById(R.id.paraises_tv);
		paraisesTitle = (TextView) root.findViewById(R.id.paraises_title);
		productTv = (TextView) root.findViewById(R.id.product_tv);
		likeTv = (TextView) root.findViewById(R.id.like_tv);
		setRootTag(root);
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
		dirty = true;
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		// Cleared before the null check: setUser(null), or invalidateAll with no user, ends the
		// pending state but leaves the old values on screen.
		dirty = false;
		if (user == null) {
			return;
		}
		nameTv.setText(user.nickname);
		signTv.setText(user.spec_sign);
		// The following count goes to followNumTv; this layout's ids differ from the signed-in
		// header's following_tv.
		followNumTv.setText(user.followings);
		followerTv.setText(user.followers);
		paraisesTv.setText(user.praises);
		// No load starts for a null or empty URL, so the face view keeps any image it already had.
		if (!TextUtils.isEmpty(user.imageUrl)) {
			ImageLoader.load(ivFace, user.imageUrl);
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
