/*
 * Background thread that encodes the login activity's avatar bitmap as JPEG at quality 100. It
 * fills the activity's upload parameters with the byte count, the MD5 of those bytes and the user
 * id, then passes them, the activity and the bytes to RPCClient.uploadAvatar. userInfo must be
 * non-null before the thread starts.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class AvatarUploadThread extends Thread {
	
	final CollegeLoginActivity activity;
	
	AvatarUploadThread(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		byte[] data = BitmapUtils.bitmapToBytes(activity.avatarBitmap, Bitmap.CompressFormat.JPEG, 100, false);
		String fmd5 = MD5Utils.getMD5(data);
		UploadProfileParam profileParam = activity.profileParam();
		profileParam.setSize(data.length);
		profileParam.setFmd5(fmd5);
		profileParam.setUseid(activity.userInfo.getUserId());
		RPCClient.getInstance().uploadAvatar(profileParam, activity, data);
	}
}
