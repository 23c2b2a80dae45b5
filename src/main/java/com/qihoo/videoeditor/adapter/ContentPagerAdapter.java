/*
 * Feeds a ViewPager a list of prebuilt views and copies the given list, so later changes to the
 * caller's list don't show through. instantiateItem detaches a view from any old parent before
 * adding it. getItemPosition returns POSITION_NONE for views no longer in the list, so the pager
 * removes them after setViews.
 */
package com.qihoo.videoeditor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the FaceU tabs: one view per tab.
 */
public class ContentPagerAdapter extends PagerAdapter {
    private final List<View> mViews = new ArrayList<View>();

    public ContentPagerAdapter(List<View> views) {
        setViews(views);
    }

    public void setViews(List<View> views) {
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        notifyDataSetChanged();
    }

    /** Takes the new page list; a page no longer in it is taken down on the next layout. */
    public void updateViews(List<View> views) {
        setViews(views);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, and adding one that is still attached elsewhere would
        // throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mViews.indexOf(object);
        // Returning the current index keeps pages that only moved; views that are not found get
        // dropped.
        return index < 0 ? POSITION_NONE : index;
    }
}
