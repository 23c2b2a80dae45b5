package com.bralefen.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.bralefen.base.BaseApplication;

import java.util.List;

/**
 * The name of the running process, found by its pid among the running app processes ("" if none).
 */
public class ProcessUtils {

	public static String getProcessName() {
		Context context = BaseApplication.getContext();
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
		if (infos != null) {
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return "";
	}
}
