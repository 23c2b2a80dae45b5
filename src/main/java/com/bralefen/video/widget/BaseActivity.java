/*
 * Base activity that, from KitKat on, makes the status bar translucent and reports app start to
 * the push agent when it is created. It also wires a shared title bar whenever a layout is set.
 * Title views are looked up by fixed ids, so subclasses must call setContentView(int) before using
 * titleLeft, titleMiddle or titleRight. Any of those views missing from a layout stays null and is
 * skipped.
 */
package com.bralefen.video.widget;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralefen.video.utils.StatusBarUtils;
import com.velbevik.show.R;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener
{
	private BackHandler backHandler;
	protected TextView titleLeft;
	protected TextView titleMiddle;
	protected TextView titleRight;
	protected boolean visible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			final WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(attrs);
		}
		PushAgent mPushAgent = PushAgent.getInstance(getBaseContext());
		mPushAgent.onAppStart();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// These lookups run after super.setContentView, so the newly inflated layout is searched.
		// An id absent from it gives null.
		titleLeft = (TextView) findViewById(R.id.titlebar_left);
		titleMiddle = (TextView) findViewById(R.id.titlebar_middle);
		titleRight = (TextView) findViewById(R.id.titlebar_right);
		if (titleLeft != null)
		{
			titleLeft.setOnClickListener(this);
		}
		if (titleRight != null)
		{
			titleRight.setOnClickListener(new BackClickListener(this));
		}
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
	}

	public final void setMiddleTitle(String title)
	{
		if (titleMiddle != null)
		{
			titleMiddle.setText(title);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left:
			// A left title tap finishes the activity only while backHandler is null. Other ids
			// fall through the switch with no action.
			if (backHandler == null)
			{
				finish();
			}
		}
	}

}
