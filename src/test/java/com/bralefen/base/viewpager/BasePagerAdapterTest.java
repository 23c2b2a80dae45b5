/*
 * Drives the pager adapter by hand, as a ViewPager would, to check that each page view is built
 * once and added to the container, and that only the page at the start index is marked for
 * preloading.
 */
package com.bralefen.base.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.bralefen.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BasePagerAdapterTest {

	@Test
	public void thePagesAreMadeOnceAndTheFirstShownIsPreloaded() {
		BasePagerAdapter adapter = new BasePagerAdapter(Arrays.asList(new PageInfo(PageView.class, new PageArgs()),
				new PageInfo(PageView.class, new PageArgs())), 0);
		// as a ViewPager asks for its pages
		FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals(2, adapter.getCount());
		// The 0 passed to the constructor matches the page that is expected to have preload set.
		PageView first = (PageView) adapter.instantiateItem(pager, 0);
		PageView second = (PageView) adapter.instantiateItem(pager, 1);

		assertEquals(2, pager.getChildCount());
		assertTrue(first.preload);
		assertFalse(second.preload);
		// Asking again for position 0 returns the cached view instead of building a new one.
		assertSame(first, adapter.instantiateItem(pager, 0));
	}
}
