package com.velbevik.show;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the system installer for a downloaded APK ("filepath" extra). The home screen starts it
 * when the user leaves with the Home key while a promoted app has been downloaded.
 */
public class InstallService extends IntentService {

	public InstallService() {
		super("InstallService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filePath = intent != null ? intent.getStringExtra("filepath") : null;
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addCategory(Intent.CATEGORY_DEFAULT);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
	}
}
