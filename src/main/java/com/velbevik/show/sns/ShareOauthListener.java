package com.velbevik.show.sns;

import android.os.Bundle;

/**
 * Result of asking a platform (sina, qzone, tencent, renren) to sign the user in for sharing.
 */
public interface ShareOauthListener {

	void onOauthComplete(String platform, Bundle values);

	void onOauthError(String platform, String message);

	default void onOauthCancel(String platform, Bundle values) {
	}
}
