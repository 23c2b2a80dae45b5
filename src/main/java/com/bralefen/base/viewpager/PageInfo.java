package com.bralefen.base.viewpager;

/**
 * One page of a BasePagerAdapter: the PageView class to create (it needs a constructor taking a
 * Context) and its arguments.
 */
public class PageInfo {

	public final Class<?> pageClass;
	public final PageArgs args;

	public PageInfo(Class<?> pageClass, PageArgs args) {
		this.pageClass = pageClass;
		this.args = args;
	}
}
