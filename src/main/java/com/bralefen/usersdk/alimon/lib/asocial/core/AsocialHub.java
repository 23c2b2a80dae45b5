package com.bralefen.usersdk.alimon.lib.asocial.core;

import com.bralefen.usersdk.alimon.lib.asocial.model.ShareChannel;

/**
 * Where a social SDK's share result goes: the listener of the share in progress, if any.
 */
public class AsocialHub {

	public static ShareListener listener;

	public interface ShareListener {
		void onSuccess(ShareChannel channel);

		void onError(String message);

		void onCancel();
	}
}
