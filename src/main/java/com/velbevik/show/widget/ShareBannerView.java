/*
 * Hosts a ViewPager that cycles through BannerInfo items without end. The adapter claims
 * Integer.MAX_VALUE pages and maps each page to a banner by position modulo the list size, and the
 * pager starts far from page zero so swiping works both ways. For more than one banner, a
 * background thread is started once; setThreadWait and stop change the paused and autoScrolling
 * flags and wake threads waiting on scrollLock. Each page fetches its image on its own thread and
 * sets it on the main thread.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.velbevik.show.server.data.BannerInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

/**
 * The banner strip of the share screen: the server's banners in an endless pager that advances
 * every 4 seconds on its own thread (paused through setThreadWait, ended by stop). A tap on a
 * banner reports its position.
 */
public class ShareBannerView extends RelativeLayout {

    public interface onBannerClickListener {
        void onBannerClick(int position);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    ViewPager viewPager;

    OnItemClickListener itemClickListener;

    /**
     * Set when the paging thread is started, so a later setBannerList call does not start a second
     * one; stop clears it.
     */
    volatile boolean autoScrolling;

    volatile boolean paused;

    /**
     * Monitor for pausing: paused is changed only while holding it, and resuming notifies every
     * thread waiting on it.
     */
    final Object scrollLock = new Object();

    final Handler scrollHandler = new BannerScrollHandler(this);

    /**
     * Bound to the main looper, so downloaded bitmaps are applied to their ImageViews on the UI
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private List<BannerInfo> banners;

    private TimedScroller scroller;

    public ShareBannerView(Context context) {
        this(context, null);
    }

    public ShareBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setOnTouchListener(new BannerTouchListener(this));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBannerClickListener(final onBannerClickListener listener) {
        // The public listener is wrapped in the package-private item-click interface; passing null
        // clears it.
        itemClickListener = listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onBannerClick(position);
            }
        };
    }

    /** Shows the banners and starts paging; an empty list shows nothing. */
    public void setBannerList(List<BannerInfo> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        this.banners = banners;
        viewPager.setAdapter(new BannerAdapter());
        // Starting at size * 100 places the pager deep inside its huge count, so the user can
        // swipe backwards too. With 3 banners, page 300 shows banner 300 % 3 = 0, the first.
        viewPager.setCurrentItem(banners.size() * 100);
        // A single banner is never paged automatically, and the autoScrolling check keeps repeated
        // calls from adding threads.
        if (!autoScrolling && banners.size() > 1) {
            autoScrolling = true;
            new Thread(new BannerAutoScrollRunnable(this)).start();
        }
    }

    /** True pauses the paging, false resumes it. */
    public void setThreadWait(boolean wait) {
        synchronized (scrollLock) {
            paused = wait;
            // Only resuming calls notifyAll; pausing just sets the flag.
            if (!wait) {
                scrollLock.notifyAll();
            }
        }
    }

    public void stop() {
        autoScrolling = false;
        // Clearing the pause as well wakes any thread blocked on scrollLock.
        setThreadWait(false);
    }

    /** Makes the pager's next page change take time milliseconds. */
    void setScrollerTime(int time) {
        try {
            if (scroller == null) {
                // ViewPager has no public setter for its page-change duration, so its private
                // mScroller field is replaced by reflection once; later calls only change the
                // duration. If the field cannot be reached, the exception is swallowed and the
                // pager keeps its own speed.
                final Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new TimedScroller(getContext());
                field.set(viewPager, scroller);
            }
            scroller.duration = time;
        } catch (Exception e) {
            // the pager keeps its own scroller
        }
    }

    /** A scroller whose page changes take its own duration. */
    private static class TimedScroller extends Scroller {
        int duration = 500;

        TimedScroller(Context context) {
            super(context, new AccelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    class BannerAdapter extends PagerAdapter {

        ShareBannerView getBannerView() {
            return ShareBannerView.this;
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages wrap onto the list: with 4 banners, page 402 shows banner 402 % 4 = 2.
            final int index = position % banners.size();
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new BannerItemClickListener(this, index));
            container.addView(imageView);
            final String url = banners.get(index).getThumburl();
            if (url != null && url.length() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Network access is not allowed on the main thread, so each
                            // instantiated page downloads on a new thread of its own.
                            final InputStream in = new URL(url).openStream();
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        } catch (Exception e) {
                            // the banner stays empty
                        }
                    }
                }).start();
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
