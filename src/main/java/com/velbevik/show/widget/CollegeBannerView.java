/*
 * A looping banner carousel. On its first non-empty call, setBanners inflates the layout and
 * starts a background auto-scroll task. Each call builds a fresh pager adapter that reports
 * Integer.MAX_VALUE pages and maps each page onto the banner list by modulo. Banner images come
 * from RemoteImageCache, keyed by an MD5 of the image URL, and a page indicator follows the
 * selected banner. The flags threadWait and autoScrolling and the lock object are written here;
 * setThreadWait(false) notifies one thread waiting on lock.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.PageIndicator;

import java.lang.reflect.Field;
import java.util.List;

public class CollegeBannerView extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	public interface onBannerClickListener {
		void onBannerClick(int position);
	}

	ViewPager bannerPager;
	private PageIndicator pageIndicator;
	private List<BannerInfo> banners;
	private RemoteImageCache imageCache;
	onBannerClickListener bannerClickListener;
	boolean threadWait; // if auto-scrolling is paused artificially
	boolean autoScrolling = true;
	/**
	 * Object.notify must be called while holding this monitor, or it throws
	 * IllegalMonitorStateException, which is why setThreadWait synchronizes on it.
	 */
	final Object lock = new Object();
	Handler handler = new CollegeBannerHandler(this);
    private FixedSpeedScroller scroller=null;
	private RelativeLayout bannerRoot;

	public void setOnBannerClickListener(
			onBannerClickListener bannerClickListener) {
		this.bannerClickListener = bannerClickListener;
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public CollegeBannerView(Context context) {
		this(context, null);
	}

	public CollegeBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollegeBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * A null or empty list does nothing, and bannerPager stays null. The first accepted call
	 * inflates the layout and starts the auto-scroll thread; later calls reuse them.
	 */
	public void setBanners(List<BannerInfo> banners) {
		if (banners != null && !banners.isEmpty()) {
			this.banners = banners;
			boolean firstTime = bannerRoot == null;
			if (firstTime) {
				bannerRoot = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.college_banner_view, this);
			}
			pageIndicator = (PageIndicator) bannerRoot
					.findViewById(R.id.page_indicator);
			pageIndicator.setPageCount(this.banners.size());
			bannerPager = (ViewPager) bannerRoot
					.findViewById(R.id.banner_pager);
			BannerPagerAdapter adapter = new BannerPagerAdapter();
			bannerPager.setAdapter(adapter);
			bannerPager.setOnPageChangeListener(this);
			// Each call restarts the pager at position 0, which is banner 0.
			bannerPager.setCurrentItem(0);
			bannerPager.setOnTouchListener(new CollegeBannerTouchListener(this));
			if (firstTime) {
				startAutoScroll();
			}
		}
	}

	class BannerPagerAdapter extends PagerAdapter {

		CollegeBannerView getBannerView() {
			return CollegeBannerView.this;
		}

		@Override
		public int getCount() {
			// The huge count lets the user keep swiping forward. The real banner comes from
			// position % size: with 3 banners, position 7 shows banner 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Without banners, the adapter adds no view and returns null.
			ImageView imageView = null;
			if (banners != null && (!banners.isEmpty())) {
				final int index = position % banners.size();
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				String url = banners.get(index).getThumburl();
				// A null URL leaves the image blank and untagged, but the view still gets a click
				// listener.
				if (url != null) {
					imageView.setTag(url);
					loadBannerImage(position, container, url, imageView);
				}
				container.addView(imageView);
				imageView.setOnClickListener(new BannerItemClickListener(this, index));
			}
			return imageView;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height limit is replaced by an AT_MOST bound so large that the children are
		// measured at the height they want.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void startAutoScroll() {
		new Thread(new BannerAutoScrollTask(this)).start();
	}

	/**
	 * Setting true only stores the flag. Setting false also wakes one thread waiting on lock.
	 */
	public void setThreadWait(boolean threadWait) {
		this.threadWait = threadWait;
		if (!this.threadWait) {
			synchronized (lock) {
				lock.notify();
	}
		}
	}

	/**
	 * Both flags are cleared, but nothing is notified, so a thread already waiting on lock is not
	 * woken here.
	 */
	public void stopScroll() {
		this.autoScrolling = false;
		this.threadWait = false;
	}

	private void loadBannerImage(int position, ViewGroup container, String url,
			ImageView bannerView) {
		if (container == null || url == null || url.length() == 0
				|| bannerView == null || imageCache == null)
			return;
		// The cache id is the MD5 of the URL's bytes in the platform default charset. If the id is
		// empty, the load is skipped.
		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(url);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		// This records the pager position, not the banner index.
		imageInfo.setPosition(position);
		imageInfo.setListener(new BannerImageListener(this, bannerView));
		// Whatever loadBitmap returns at once is set on the view; BannerImageListener is given the
		// view for the cache's later callback.
		Bitmap bitmap = imageCache.loadBitmap(imageInfo);
		bannerView.setImageBitmap(bitmap);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is mapped back to a banner index. For example, position 7 with 3
		// banners lights dot 1.
		pageIndicator.setPageIndex(position % banners.size());

	}
	
	private Context context;

	/**
	 * Both startScroll overloads ignore the caller's duration and use this one, which starts at
	 * 500ms.
	 */
	public class FixedSpeedScroller extends Scroller {
		private int duration = 500;
		public FixedSpeedScroller(Context context) {
			super(context);
		}
		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}
		public void setTime(int time)
		{
			duration=time;
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}  
	
	/**
	 * The first call uses reflection to swap the ViewPager's private mScroller for a
	 * FixedSpeedScroller with an accelerating interpolator; later calls only change its time.
	 * bannerPager must already exist, which needs a non-empty setBanners call first. Any exception
	 * is swallowed and leaves the pager as it was.
	 */
	public void setScrollerTime(int time)
	{
		try
		{
			if(this.scroller!=null)
				scroller.setTime(time);
			else
			{
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new FixedSpeedScroller(bannerPager.getContext(), 
			        new AccelerateInterpolator());
			scroller.setTime(time);
					mScroller.set(bannerPager, scroller);
			}
			}catch(Exception e){}
	}
}
