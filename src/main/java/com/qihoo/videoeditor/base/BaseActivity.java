/*
 * Base activity that routes the volume keys to the music stream and, on KitKat and later, puts a
 * dark strip the height of the status bar at the top of the window's decor view.
 */
package com.qihoo.videoeditor.base;

import android.app.ActionBar;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ai.GlobalFunctions;

public class BaseActivity extends AppCompatActivity {

	private View statusBarView;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// While this activity is in front, the hardware volume keys change media volume rather
		// than ringer volume.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The strip is added only on KitKat and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			addStatusBarView(this, (ViewGroup) getWindow().getDecorView());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 填充顶部状态栏数据
	 * 
	 * @param parent
	 */
	protected void addStatusBarView(Context context, ViewGroup parent) {
		// If the reported height is zero or negative, no view is created and statusBarView stays
		// null.
		int statusBarHeight = GlobalFunctions.getStatusBarHeight(context);
		if (statusBarHeight > 0) {
			statusBarView = new View(context);
			// The strip spans the full width and is exactly as tall as the reported status bar
			// height, with gravity set to the top.
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					statusBarHeight);
			layoutParams.gravity = Gravity.TOP;
			statusBarView.setLayoutParams(layoutParams);
			statusBarView.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
			// The strip is appended as the last child of the given parent, which onCreate passes
			// as the decor view.
			parent.addView(statusBarView);
		}

	}
}
