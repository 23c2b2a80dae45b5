/*
 * Hosts the home screen's three tabs (follow, time, nearby) in a ViewPager with a TabLayout; each
 * page is a BaseHomeTabFragment subclass created by reflection. The root view is built once and
 * reused when the view is created again. The pager adapter is attached only when the fragment is
 * visible, either in onCreateView or later in setUserVisibleHint. Page changes send analytics
 * events and tell the new page it is visible. Login, logout and bus events with codes 0 and 1 mark
 * every page dirty, and login or logout also refreshes the current page.
 */
package com.bralefen.video.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.Logger2;
import com.bralefen.video.adapter.BaseFragmentAdapter;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.manager.MineActionListener;
import com.bralefen.video.manager.VideoListManager;
import com.bralefen.video.model.EventBean;
import com.bralefen.base.BaseFragment;
import com.velbevik.show.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MineActionListener {

	private View rootView;

	ViewPager viewPager;

	private TabLayout tabLayout;

	private HomeFragmentAdapter pagerAdapter;

	/**
	 * Last value from setUserVisibleHint. onCreateView uses it to decide whether to set up the
	 * tabs right away.
	 */
	private boolean visibleToUser = false;

	/**
	 * Lets selectDefaultTab switch pages only once per fragment instance.
	 */
	private boolean autoSelectPending = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and unregistered in onDestroy, so events arrive for the
		// fragment's whole lifetime.
		EventBusHolder.getInstance().getEventBus().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.begin("HomeFragment onCreateView");

		AccountManager.getInstance().addListener(this);

		// The view is inflated and filled with pages only the first time. Later calls return the
		// same view after removing it from its previous parent, since a view can have only one
		// parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home, container, false);

			if (rootView != null) {
				//初始化ViewPager FragmentPagerAdapter
				viewPager = (ViewPager) rootView.findViewById(R.id.homeViewPager);

				tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);

				pagerAdapter = new HomeFragmentAdapter(getChildFragmentManager());

				CharSequence[] titles = {
						getResources().getString(R.string.follow),
						getResources().getString(R.string.time),
						getResources().getString(R.string.near)
				};

				Class[] fragmentClasses = {
						HomeFollowFragment.class,
						HomeVideoFragment.class,
						HomeNearbyFragment.class
				};

				for (int i = 0, size = titles.length; i < size; i++) {
					try {
						// A class that fails to instantiate is skipped together with its title, so
						// titles and pages stay paired by index.
						Fragment fragment = (Fragment) fragmentClasses[i].newInstance();
						pagerAdapter.addFragment(fragment, titles[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			viewPager.addOnPageChangeListener(this);
		} else {
			//fragment的复用机制
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		if (visibleToUser) {
			setupTabs();
		}

		Logger2.end("HomeFragment onCreateView");

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;

		// Sets up the tabs only if onCreateView has already built the pager and no adapter is
		// attached yet.
		if (isVisibleToUser && viewPager != null && viewPager.getAdapter() == null) {
			setupTabs();
		}
	}

	/**
	 * Attaches the pager adapter and rebuilds the tabs from its page titles. It then gives each
	 * tab view a TabClickListener carrying the tab's index, which is also stored as the view's
	 * tag.
	 */
	private void setupTabs() {
		viewPager.setAdapter(pagerAdapter);

		tabLayout.removeAllTabs();
		tabLayout.setupWithViewPager(viewPager);

		final int tabCount = tabLayout.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			try {
				TabLayout.Tab tabLayoutTab = tabLayout.getTabAt(i);
				// the tab's view is only reachable through its private field
				Field mTabLayoutField = tabLayoutTab.getClass().getDeclaredField("view");

				if (mTabLayoutField != null) {
					mTabLayoutField.setAccessible(true);
					View tabLayoutField = (View) mTabLayoutField.get(tabLayoutTab);

					if (tabLayoutField != null) {
						tabLayoutField.setTag(i);
						tabLayoutField.setOnClickListener(new TabClickListener(this, i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The first failure stops the loop, so the later tabs keep the TabLayout's own
				// click handling.
				break;
			}
		}
	}

	/**
	 * Casts each page to BaseHomeTabFragment, so a page of any other type throws
	 * ClassCastException.
	 */
	public final void markAllDirty() {
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			((BaseHomeTabFragment) pagerAdapter.getItem(i)).dirty = true;
		}
	}

	/**
	 * Acts at most once per instance, and only after setupTabs has attached the adapter.
	 */
	public final void selectDefaultTab() {
		if (viewPager != null && viewPager.getAdapter() != null && autoSelectPending) {
			viewPager.setCurrentItem(1);// 默认选中时间tab
			autoSelectPending = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Before the view exists the pager is null, so there is no current page to notify.
		if (pagerAdapter == null || viewPager == null) {
			return;
		}
		((BaseHomeTabFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).onTabVisible();
	}

	/**
	 * Refreshes only the page on screen, then resets VideoListManager.
	 */
	public final void refreshCurrentTab() {
		((BaseHomeTabFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refresh();
		VideoListManager.getInstance().reset();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean eventBean) {
		new StringBuilder("HomeFragment:onEventMainThread=eventBean.msgcode=").append(eventBean.msgcode);
		LogUtils.log();
		// Code 0 marks pages dirty only once the view exists. Code 1 does so once the pages exist,
		// and other codes are ignored.
		if (eventBean.msgcode == 0) {
			if (rootView != null) {
				markAllDirty();
			}
		} else if (eventBean.msgcode == 1) {
			if (pagerAdapter != null) {
				markAllDirty();
			}
		}
	}

	@Override
	public final void onLoginSuccess() {
		// Every page is marked dirty before the visible one refreshes, so the other pages are
		// flagged as well.
		markAllDirty();
		refreshCurrentTab();
	}

	@Override
	public final void onLogout() {
		markAllDirty();
		refreshCurrentTab();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//do nothing
	}

	/**
	 * 切换homeFragment时调用
	 *
	 * @param position 当前视图
	 */
	@Override
	public void onPageSelected(int position) {

		// Each selection logs a click event with the tab's title, and logs the view event only
		// while MainActivity.homeTabActive is false. Positions outside 0 to 2 log nothing but
		// still get onTabVisible.
		if (position == 0) {
			EventTracker.track("hometab_click", "tabname", getResources().getString(R.string.follow));
			if (!MainActivity.homeTabActive) {
				EventTracker.track("hometab_view", "tabname", getResources().getString(R.string.follow));
			}
		} else if (position == 1) {
			EventTracker.track("hometab_click", "tabname", getResources().getString(R.string.time));
			if (!MainActivity.homeTabActive) {
				EventTracker.track("hometab_view", "tabname", getResources().getString(R.string.time));
			}
		} else if (position == 2) {
			EventTracker.track("hometab_click", "tabname", getResources().getString(R.string.near));
			if (!MainActivity.homeTabActive) {
				EventTracker.track("hometab_view", "tabname", getResources().getString(R.string.near));
			}
		}

		((BaseHomeTabFragment) pagerAdapter.getItem(position)).onTabVisible();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//do nothing
	}

	@Override
	public void onDestroy() {
		EventBusHolder.getInstance().getEventBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Keeps the page titles in a list parallel to the fragments, so pages must be added through
	 * addFragment for getPageTitle to find the right title by index.
	 */
	public static class HomeFragmentAdapter extends BaseFragmentAdapter {

		private List<CharSequence> titles = new ArrayList<>();

		public HomeFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public final void addFragment(Fragment fragment, CharSequence title) {
			addFragment(fragment);
			this.titles.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

}
