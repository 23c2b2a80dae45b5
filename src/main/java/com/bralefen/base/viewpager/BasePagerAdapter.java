/*
 * Pager adapter that turns each PageInfo into a PageView built by reflection from its pageClass,
 * then hands it its args. Views are cached by position and stay in the container, so revisiting a
 * page reuses the same view. The page at the initial position is flagged for preload, and so is
 * every page when preloadAll is set.
 */
package com.bralefen.base.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

/**
 * 滑屏适配器，将【PageInfo】生成【PageView】显示在整个滑屏上
 * 
 */
public class BasePagerAdapter extends PagerAdapter {

	/**
	 * Maps position to view. Nothing in this class removes entries, so each view built here lives
	 * as long as the adapter.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, PageView> cachedViews = new HashMap<Integer, PageView>();
	private List<PageInfo> items;
	private int initialPosition;
	/**
	 * Package-private and false by default; when set, every newly created view gets preload, not
	 * just the initial one.
	 */
	boolean preloadAll;

	public BasePagerAdapter(List<PageInfo> items, int initialPosition) {
		this.items = items;
		this.initialPosition = initialPosition;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtils.log();
		PageInfo item = items.get(position);

		PageView view;

		// 通过createView创建的View，先实例化然后传参，最后加入到Adapter中作为缓存
		if (cachedViews.containsKey(position))
		{
			view=cachedViews.get(position);
		}
		else {
			view = createView(container.getContext(), item.pageClass,
					item.args);
			view.setArgs(item.args);
			if (position == initialPosition) {
				view.preload = true;
			}
			else
			{
				if (preloadAll){
					view.preload = true;
				}
			}

			cachedViews.put(position, view);
		}

		// A cached view may still be attached from an earlier visit, so it is added only when the
		// container doesn't already hold it.
		if (container.indexOfChild(view) == -1) {
			container.addView(view);

		}

		return view;
	}

	/**
	 * 通过传入指定参数的构造来动态生成View
	 */
	private static PageView createView(Context context, Class<?> clazz,
			PageArgs args) {
		PageView v = null;

		try {

			Constructor<?> constructor = clazz
					.getDeclaredConstructor(Context.class);
			constructor.setAccessible(true);
			v = (PageView) constructor.newInstance(context);
		} catch (NoSuchMethodException | IllegalArgumentException
				| IllegalAccessException | InstantiationException
				| InvocationTargetException e) {
			e.printStackTrace();
		}

		if (v != null) {
			v.setArgs(args);
		}

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
