/*
 * Base FragmentActivity that, on KitKat and later, adds a dark view the height of the status bar
 * to the top of the window's decor view, as BaseActivity does for AppCompat screens.
 */
package com.qihoo.videoeditor.base;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ai.GlobalFunctions;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 顶部状态栏的
	 */
	private View statusBarView;

	/**
	 * The version check below keeps the KitKat-targeted call off older devices.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// On earlier versions no strip is added and statusBarView stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			addStatusBarView(this, (ViewGroup) getWindow().getDecorView());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 填充顶部状态栏数据
	 * 
	 * @param parent
	 */
	protected void addStatusBarView(Context context, ViewGroup parent) {
		// A height of zero or less skips the strip entirely.
		int statusBarHeight = GlobalFunctions.getStatusBarHeight(context);
		if (statusBarHeight > 0) {
			statusBarView = new View(context);
			// Full width, as tall as the reported status bar height, with gravity set to the top.
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					statusBarHeight);
			layoutParams.gravity = Gravity.TOP;
			statusBarView.setLayoutParams(layoutParams);
			statusBarView.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
			// Added as the last child of the decor view passed in by onCreate.
			parent.addView(statusBarView);
		}

	}
}
