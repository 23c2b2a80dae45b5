/*
 * Links a TabHost to a ViewPager whose pages are fragments. The constructor registers this object
 * as the tab-change listener and as the pager's adapter. addTab gives each tab an empty content
 * view, records the fragment class and arguments, and adds the tab. Choosing a tab moves the pager
 * to the same index. Fragments made by getItem are kept by position until destroyItem, so
 * getCachedFragment can return them.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Provides the fragments for {@link ViewPager}
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {

    private final Context                               context;

    private final TabHost                               tabHost;

    private final ViewPager                             viewPager;

    /** Used to cache fragments of different position */
    private LinkedHashMap<Integer, Fragment> fragmentCache;

    /**
     * Entry i describes the fragment for tab i, because addTab appends to both together.
     */
    private final ArrayList<FragmentInfo> fragmentInfos = new ArrayList<FragmentInfo>();

    public TabPagerAdapter(FragmentActivity fragmentActivity, TabHost tabHost, ViewPager viewPager) {
        super(fragmentActivity.getSupportFragmentManager());
        context = fragmentActivity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        this.tabHost.setOnTabChangedListener(this);
        // With no tabs yet getCount is 0, so no getItem call can reach fragmentCache before the
        // next line creates it.
        this.viewPager.setAdapter(this);
        fragmentCache = new LinkedHashMap<Integer, Fragment>();
    }

    /**
     * Initializes new TabSpec
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The tab's own content is a blank view; the visible page comes from the pager.
        tabSpec.setContent(new EmptyTabContentFactory(context));

        FragmentInfo info = new FragmentInfo(clss, args);
        fragmentInfos.add(info);

        tabHost.addTab(tabSpec);
        // Tells the pager that the page count changed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentInfo info = fragmentInfos.get(position);
        // FragmentPagerAdapter calls this when it has no fragment for the position; each call
        // makes a new instance from the stored class name and arguments.
        Fragment fragment = Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
        // Cached by position; a later call for the same position replaces the entry.
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Once removed here, getCachedFragment returns null for that position.
        fragmentCache.remove(position);
    }

    /**
     * Returns the fragment for the position
     */
    public Fragment getCachedFragment(int position) {
        // Null for a position whose fragment was never made through getItem or has gone through
        // destroyItem.
        return fragmentCache.get(position);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id lecture also logs an analytics event.
        if (tabId.equals("lecture")) {
            MobclickAgent.onEvent(this.context, "school_recommend");
        }
        // Uses the TabHost's current index rather than tabId, which relies on tabs being added in
        // the same order as fragmentInfos.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    /**
     * Sets current tab while descendant focus of the tab widget is blocked
     */
    public void setCurrentTabSilently(int index) {
        // Focusability is saved, descendants are blocked during the switch, then the old value is
        // restored, so the switch does not move focus into the tab widget. onTabChanged still
        // runs, so the pager follows.
        TabWidget tw = tabHost.getTabWidget();
        int direction = tw.getDescendantFocusability();
        tw.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(index);
        tw.setDescendantFocusability(direction);
    }

    static class EmptyTabContentFactory implements TabHost.TabContentFactory {

        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Each tab gets its own new blank view with zero minimum width and height.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    /**
     * Immutable pair of fragment class and arguments; the arguments may be null and go to
     * Fragment.instantiate as given.
     */
    static final class FragmentInfo {

        private final Class<?> fragmentClass;

        private final Bundle   arguments;

        FragmentInfo(Class<?> clss, Bundle args) {
            fragmentClass = clss;
            arguments = args;
        }

    }

}
