package com.bralefen.video.manager;

import android.content.Context;

import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the outcome of a sign-in (the UserBean that UserManager posts on the event bus) while
 * registered, and tells its listener: signed in by password (15), SMS code (1) or registering
 * (14), or that such a sign-in failed.
 */
public class LoginReceiver {

	private final Context context;
	private final LoginStateListener listener;

	public LoginReceiver(Context context, LoginStateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void register() {
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}
	}

	public final void unregister() {
		EventBusHolder.getInstance().getEventBus().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean bean) {
		if (bean.type != 1 && bean.type != 14 && bean.type != 15) {
			return;
		}
		if (bean.errno == 0 && UserManager.isLogin()) {
			listener.onHomeRefresh();
		} else {
			listener.onLoginCancelled();
		}
	}
}
