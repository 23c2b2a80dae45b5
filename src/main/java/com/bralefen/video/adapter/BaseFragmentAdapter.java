/*
 * Pager adapter that serves fragments from a list which grows through addFragment, and each
 * addition refreshes the pager. saveState returns null, so no fragment state is saved through this
 * adapter.
 */
package com.bralefen.video.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class BaseFragmentAdapter extends FragmentStatePagerAdapter {
	
	public BaseFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<Fragment>();
	}

	/**
	 * Field initializers run before the constructor body, so the list the constructor creates
	 * replaces this null.
	 */
	private ArrayList<Fragment>fragments= null;
	
	public final void addFragment(Fragment item) {
		if (item == null || fragments == null) return;
		fragments.add(item);
		this.notifyDataSetChanged();
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments==null?0:fragments.size();
	}
}
