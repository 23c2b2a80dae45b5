package com.bralefen.base.viewpager;

import android.os.Bundle;

/**
 * The arguments a page of a BasePagerAdapter is created with.
 */
public class PageArgs {

	public final Bundle data = new Bundle();
}
