/*
 * Hosts the downloaded-hair screen as a TabHost over a ViewPager, joined by TabPagerAdapter, with
 * one tab showing HairTemplateDownloadedFragment. A recreated instance closes at once with result
 * code 513 instead of rebuilding. Back presses are offered to the current tab's fragment first and
 * reach the default handling only if it declines.
 */
package com.velbevik.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.widget.TabPagerAdapter;

public class HairDownloadedActivity extends BaseActivity
{
	private ViewPager pager;

	TabPagerAdapter tabAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state means a recreated instance, which closes with result 513 instead of
		// rebuilding its tabs.
		if (savedInstanceState != null)
		{
			setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.hair_downloaded_activity);
		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		// getCachedFragment can return null when the page's fragment has not been created, so both
		// the type check and the null check guard the cast.
		if (pager != null && tabAdapter != null)
		{
			Fragment fragment = tabAdapter.getCachedFragment(pager.getCurrentItem());
			if (fragment != null && (fragment instanceof HairTemplateDownloadedFragment))
			{
				// A true return means the fragment consumed the press and the activity stays open.
				if (((HairTemplateDownloadedFragment) fragment).handleBackPressed())
					return;
			}
		}
		super.onBackPressed();
	}

	private void initViews()
	{
		setBackListener();
		LayoutInflater inflater = LayoutInflater.from(this);
		TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
		// setup must run before tabs are added, because this TabHost is not hosted by a
		// TabActivity.
		tabHost.setup();
		pager = (ViewPager) findViewById(R.id.tab_pager);
		pager.setOnPageChangeListener(new DownloadedTabPageChangeListener(this));
		tabAdapter = new TabPagerAdapter(this, tabHost, pager);
		// The single tab gets the tag "new" and no fragment arguments.
		tabAdapter.addTab(tabHost.newTabSpec("new").setIndicator(createTabIndicator(inflater, R.string.downloaded_hair_tab)), HairTemplateDownloadedFragment.class, null);
		pager.setCurrentItem(0);
	}

	private void setBackListener()
	{
		findViewById(R.id.btn_back).setOnClickListener(new DownloadedBackClickListener(this));
	}

	private View createTabIndicator(LayoutInflater inflater, int resId)
	{
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.main_tab_indicator, null, false);
		((TextView) layout.findViewById(R.id.nav_name)).setText(resId);

		return layout;
	}
}
