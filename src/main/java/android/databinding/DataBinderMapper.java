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

	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		switch (layoutId) {
			case R.layout.activity_modifypwd:
				return new com.bralefen.camera.databinding.ActivityModifypwdBinding(component, view);
			case R.layout.item_user_follower:
				return new com.bralefen.camera.binding.UserFollowerItemBinding(component, view);
			case R.layout.item_user_following:
				return new com.bralefen.camera.binding.UserFollowingItemBinding(component, view);
			default:
				return null;
		}
	}

	ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		return null;
	}

	int getLayoutId(String tag) {
		return 0;
	}

	String convertBrIdToString(int id) {
		return null;
	}
}
