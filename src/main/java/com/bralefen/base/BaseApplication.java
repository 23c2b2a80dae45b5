/*
 * Sets up process-wide state when the application process starts. It stores itself in a static
 * field so any class can reach a Context or string resource, creates the push agent, loads the
 * native core and records the current process name. Heavier setup goes to tasks on two background
 * pools, while the camera and app init managers run on the calling thread. Statistics start only
 * in the process named after the package.
 */
package com.bralefen.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bralefen.app.init.AppInitManager;
import com.bralefen.camera.manager.CameraManager;
import com.bralefen.camera.push.PushAgentFactory;
import com.bralefen.statistics.StatisticsManager;
import com.bralefen.executor.BackgroundExecutor;
import com.bralefen.utils.Logger2;
import com.bralefen.utils.ProcessUtils;
import com.bralefen.video.application.OneApp;
import com.ralrito.util.NativeCoreLoader;
import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.makeup.gpu.QhMakeUpApi;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.umeng.message.PushAgent;

import java.util.List;

public class  BaseApplication extends OneApp {

	static Application application;
	public static boolean initialized = false;
	public static String processName;
	public static boolean isReady=false;
	PushAgent pushAgent;
	
	/**
	 * Returns null until onCreate has stored the instance in application.
	 */
	public static Context getContext() {
		return application;
	}

	/**
	 * 从资源中获取字符串
	 */
	public static String getResString(int id) {
		// Ids of zero or below return null without touching resources, so getResString(0) gives
		// null; a positive id goes to getString and must name a real string resource.
		String ret = null;

		if (id>0) {
			ret =  application.getString(id);
		}
		
		return ret;
	}
	
	public void onCreate() {
		Logger2.begin("BaseApplication oncreate");
		
		super.onCreate();

		application = this;
		initialized = false;

		pushAgent = PushAgentFactory.create(application);

		Logger.disable();

		NativeCoreLoader.load();

		Logger2.mark("BaseApplication oncreate", "0");

		// Matches this pid against the running-process list to find this process's name; if no
		// entry matches, processName stays null.
		int mid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager.getRunningAppProcesses();
		String name = null;
		for(ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfo){
			if(appProcessInfo.pid == mid){
				name = appProcessInfo.processName;
				break;
			}
		}
		processName = name;

		// On the main pool the deferred init task gets delay 500 and the stats task delay 5000, so
		// the init task is due first; the immediate task goes to the secondary pool with delay 0.
		BackgroundExecutor.getMainPool().schedule(new DeferredInitTask(this), 500);

		BackgroundExecutor.getMainPool().schedule(new DeferredStatsTask(this), 5000);

		BackgroundExecutor.getSecondaryPool().schedule(new ImmediateInitTask(this), 0);

		Logger2.mark("BaseApplication oncreate", "1");

		CameraManager.getInstance().init(application);

		AppInitManager.getInstance().init();

		if (ProcessUtils.getProcessName().equals(getPackageName())) {
			StatisticsManager.getInstance().start();
		}

		Logger2.end("BaseApplication oncreate");


		QhFaceApi.setLogable(false);
		QhMakeUpApi.setLogable(false);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		TmpBitmapCacheUtils.clear();
		BackgroundExecutor.getMainPool().shutdownNow();
	}

}
