/*
 * Builds a new binding for an already inflated root view from its layout resource id, and passes
 * the component through unchanged. Only the single-view lookup can return a binding. The
 * multi-view, tag and BR-id lookups answer null or 0 for every input. Each call constructs a fresh
 * object, so two calls for the same view give two separate bindings.
 */
package android.databinding;

import android.view.View;

import com.velbevik.show.R;

/**
 * The app's layout-to-binding table, which the data-binding compiler generates for an app and
 * DataBindingUtil (the runtime library) looks up: one case per layout that has a binding class.
 */
class DataBinderMapper {

	/** The app's minSdkVersion (the manifest's), which ViewDataBinding reads. */
	final static int TARGET_MIN_SDK = 14;

	/**
	 * The binding classes live in two different packages, so each case must name the exact class
	 * generated for its layout. Any id not listed, including 0, falls to the default and returns
	 * null rather than throwing.
	 */
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		switch (layoutId) {
			case R.layout.activity_modifypwd:
				return new com.bralefen.camera.databinding.ActivityModifypwdBinding(component, view);
			case R.layout.item_user_follower:
				return new com.bralefen.camera.binding.UserFollowerItemBinding(component, view);
			case R.layout.item_user_following:
				return new com.bralefen.camera.binding.UserFollowingItemBinding(component, view);
			case R.layout.item_user_praises:
				return new com.bralefen.camera.binding.UserPraisesItemBinding(component, view);
			case R.layout.activity_login:
				return new com.bralefen.camera.databinding.ActivityLoginBinding(component, view);
			case R.layout.activity_userinfo_modify:
				return new com.bralefen.camera.databinding.ModifyInfoBinding(component, view);
			case R.layout.header_userinfo:
				return new com.bralefen.camera.databinding.HeaderUserInfoBinding(component, view);
			case R.layout.activity_block:
				return new com.bralefen.camera.binding.BlockActivityBinding(component, view);
			case R.layout.item_block:
				return new com.bralefen.camera.binding.ItemBlockBinding(component, view);
			case R.layout.activity_player:
				return new com.bralefen.camera.databinding.PlayerActivityBinding(component, view);
			case R.layout.fragment_player:
				return new com.bralefen.camera.databinding.PlayerFragmentBinding(component, view);
			case R.layout.item_home_item:
				return new com.bralefen.camera.databinding.ItemHomeItemBinding(component, view);
			case R.layout.item_home_nearby:
				return new com.bralefen.camera.databinding.ItemHomeNearbyBinding(component, view);
			case R.layout.item_follow:
				return new com.bralefen.camera.databinding.ItemFollowBinding(component, view);
			case R.layout.item_mine_item:
				return new com.bralefen.camera.binding.MineItemBinding(component, view);
			case R.layout.header_my_login:
				return new com.bralefen.camera.binding.LoginHeaderBinding(component, view);
			case R.layout.header_my_nologin:
				return new com.bralefen.camera.binding.NoLoginHeaderBinding(component, view);
			case R.layout.item_user_follows:
				return new com.bralefen.camera.binding.UserFollowsItemBinding(component, view);
			// A null result means this table has no binding for the layout.
			default:
				return null;
		}
	}

	/**
	 * No layout here binds over several root views, so this yields null for every id.
	 */
	ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		return null;
	}

	/**
	 * Every tag maps to 0, which is never a valid resource id, so a tag lookup never leads to a
	 * binding.
	 */
	int getLayoutId(String tag) {
		return 0;
	}

	/**
	 * No BR ids are named in this table, so every id gives null.
	 */
	String convertBrIdToString(int id) {
		return null;
	}
}
