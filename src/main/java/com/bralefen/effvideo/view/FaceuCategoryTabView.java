/*
 * Builds the effect panel: loadData makes one LocalVideoChooseFaceLayout page and one title per
 * category (recent, then all) and gives the pages to a ViewPager. Pages report back through the
 * FaceChangeListener and FaceFilterListener methods. Choices go to tracking or to the
 * CategoryTabListener, download state is copied to the other pages, and each page's emptiness
 * drives the shared empty text. While the panel is attached, a local broadcast pushes the engine's
 * current effect into every page. Subclasses change the broadcast action and the empty text by
 * overriding getStateChangeAction and getEmptyTextRes.
 */
package com.bralefen.effvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.effect.data.ContentEventTracker;
import com.bralefen.effect.data.FaceFilterListener;
import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.effvideo.model.TabCategory;
import com.bralefen.res.face.ResourceType;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The faceu sticker panel: a row of category titles over pages of effects
 * (LocalVideoChooseFaceLayout), the recent ones first. The scene panel (SceneCategoryTabView) is
 * the same for scenes.
 */
public class FaceuCategoryTabView extends LinearLayout implements FaceChangeListener, FaceFilterListener {
    /**
     * Null until loadData runs; the methods that walk this list return early before then.
     */
    protected List<View> pageViews;
    protected List<TabCategory> categoryItems;
    private LinearLayout titleBar;
    private ViewPager viewPager;
    private TextView emptyView;
    private Handler handler;
    private CategoryTabListener listener;
    /**
     * Decides which engine item handleStateChange reads: gift means the scene item, and any other
     * type means the faceu item.
     */
    private ResourceType source = ResourceType.faceu;
    /**
     * Set by the first loadData and never cleared in this class, so callers can tell whether the
     * tabs were built.
     */
    private boolean loaded = false;
    private View selectedView;
    private FaceItemBean selectedItem;
    /** The categories whose page reported that it has nothing to show. */
    private final Set<String> emptyCategories = new HashSet<String>();

    /**
     * Registered on attach and unregistered on detach, so broadcasts reach the panel only while it
     * is in a window.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    public FaceuCategoryTabView(Context context) {
        this(context, null);
    }

    public FaceuCategoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_faceu_category_tab, this);
        titleBar = (LinearLayout) findViewById(R.id.faceu_tab_titles);
        viewPager = (ViewPager) findViewById(R.id.faceu_tab_pages);
        emptyView = (TextView) findViewById(R.id.faceu_tab_empty);
        // Switching pages rechecks the empty text, because emptiness is kept per category and not
        // per view.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEmptyText();
            }
        });
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setListener(CategoryTabListener listener) {
        this.listener = listener;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /** Builds the tabs of {@code type}: recent and all effects. */
    public final void loadData(ResourceType type) {
        // Each call rebuilds everything: the lists, the empty set and the title row are replaced,
        // so state from an earlier type does not carry into the new tabs.
        source = type;
        loaded = true;
        categoryItems = new ArrayList<TabCategory>();
        categoryItems.add(new TabCategory("-1", getResources().getString(R.string.faceu_tab_recent)));
        categoryItems.add(new TabCategory(TabCategory.getNewTabCategory().getCid(), getResources().getString(R.string.faceu_tab_all)));
        pageViews = new ArrayList<View>();
        emptyCategories.clear();
        titleBar.removeAllViews();
        for (int i = 0; i < categoryItems.size(); i++) {
            TabCategory category = categoryItems.get(i);
            // Each page gets its index and the shared ViewPager, and reports back to this panel as
            // both its change listener and its filter listener.
            LocalVideoChooseFaceLayout page = new LocalVideoChooseFaceLayout(getContext());
            page.setFaceSource(type);
            page.setTabCategory(category);
            page.setPageIndex(i);
            page.setViewPager(viewPager);
            page.setChangeListener(this);
            page.setFilterListener(this);
            pageViews.add(page);
            TextView title = new TextView(getContext());
            title.setText(category.getName());
            title.setTextColor(0xFFFFFFFF);
            title.setPadding(24, 8, 24, 8);
            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            titleBar.addView(title);
            page.refreshData();
        }
        // All pages exist up front, so the adapter only attaches and detaches those same views;
        // each view is its own key object.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on index 1, the all-effects tab, rather than on recent.
        viewPager.setCurrentItem(1);
        emptyView.setText(getEmptyTextRes());
        showEmptyText();
    }

    /** A page tells whether its list is empty: the shown page's empty text follows it. */
    @Override
    public final void onEmptyChanged(ResourceType type, TabCategory category, boolean empty) {
        // Keyed by cid, so two tabs with the same cid share one empty flag.
        if (empty) {
            emptyCategories.add(category.getCid());
        } else {
            emptyCategories.remove(category.getCid());
        }
        showEmptyText();
    }

    private void showEmptyText() {
        int current = viewPager.getCurrentItem();
        // The empty text shows only if tabs exist, the current index is in range and that tab's
        // cid was reported empty. Before loadData it stays hidden.
        boolean empty = categoryItems != null && current < categoryItems.size()
                && emptyCategories.contains(categoryItems.get(current).getCid());
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, new IntentFilter(getStateChangeAction()));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
        super.onDetachedFromWindow();
    }

    protected void handleBroadcast(Intent intent) {
        // Only intents whose action matches this panel's action are handled; a null intent is
        // ignored.
        if (intent != null && getStateChangeAction().equals(intent.getAction())) {
            handleStateChange(intent);
        }
    }

    /** The engine's effect changed: the pages show its choice. */
    protected final void handleStateChange(Intent intent) {
        // Reads the engine's current item (scene for gift, faceu otherwise), gives it to every
        // page and calls refreshIfNeeded(false) on each. With no pages yet, nothing changes.
        FaceItemBean current = source == ResourceType.gift ? BeautyEngine.getInstance().getSceneItem()
                : BeautyEngine.getInstance().getFaceuItem();
        if (pageViews == null) {
            return;
        }
        for (View v : pageViews) {
            if (v instanceof LocalVideoChooseFaceLayout) {
                ((LocalVideoChooseFaceLayout) v).setSelectedFace(current);
                ((LocalVideoChooseFaceLayout) v).refreshIfNeeded(false);
            }
        }
    }

    protected String getStateChangeAction() {
        return BeautyEngine.ACTION_FACEU;
    }

    protected int getEmptyTextRes() {
        return R.string.tab_empty_faceu;
    }

    protected final void setSelectedItem(View view, FaceItemBean item) {
        selectedView = view;
        selectedItem = item;
    }

    public final FaceItemBean getSelectedItem() {
        return selectedItem;
    }

    /**
     * Records with the event tracker which effect of which category was chosen, under the current
     * source type.
     */
    public void onFaceSelected(String feedId, String faceId) {
        ContentEventTracker.getInstance().trackEvent(source, feedId, faceId);
    }

    public void onFaceDeselected() {
        if (listener != null) {
            listener.onStickerReset();
        }
    }

    @Override
    public final void onFaceSelected(LocalVideoChooseFaceLayout layout, FaceItemBean face) {
        // A null or cancel item counts as clearing: the stored choice is emptied and the listener
        // is told to reset the sticker.
        if (face == null || face.isCancelBean()) {
            setSelectedItem(null, null);
            onFaceDeselected();
            return;
        }
        // Calls the (String, String) overload with the effect's exe_cid and id for tracking.
        setSelectedItem(layout, face);
        onFaceSelected(face.exe_cid, face.id);
    }

    @Override
    public final void onDownloadStateChanged(LocalVideoChooseFaceLayout layout, FaceItemBean face) {
        if (pageViews == null) {
            return;
        }
        for (View v : pageViews) {
            // The page that reported the change is skipped; every other page updates its download
            // state for the same effect.
            if (v != layout && v instanceof LocalVideoChooseFaceLayout) {
                ((LocalVideoChooseFaceLayout) v).updateDownloadState(face);
            }
        }
    }

    @Override
    public final void onDownloadFinished(FaceItemBean face) {
        // A finished download is added to recent, and the listener gets the first page, the recent
        // tab, as the child whose data changed.
        ContentEventTracker.getInstance().addRecent(source, face);
        if (listener != null && pageViews != null && !pageViews.isEmpty()) {
            listener.onChildDataChanged(pageViews.get(0));
        }
    }

    /** Shows {@code item} as the chosen effect. */
    public final void select(FaceItemBean item) {
        // The stored choice has no page view. Every page receives the same item, so all tabs mark
        // the same effect.
        setSelectedItem(null, item);
        if (pageViews == null) {
            return;
        }
        for (View v : pageViews) {
            if (v instanceof LocalVideoChooseFaceLayout) {
                ((LocalVideoChooseFaceLayout) v).setSelectedFace(item);
                ((LocalVideoChooseFaceLayout) v).refreshIfNeeded(false);
            }
        }
    }

    /** Shows the effect {@code id} of category {@code group} as chosen (none when id is empty). */
    public final void selectFaceu(String group, String id) {
        FaceItemBean item = null;
        // A bean holding only id and category is built for the pages to match against; a null or
        // empty id selects nothing.
        if (id != null && id.length() > 0) {
            item = new FaceItemBean();
            item.id = id;
            item.cate_cid = group;
        }
        select(item);
    }

    /**
     * Clears the mark in all pages and then notifies the listener, which select(null) on its own
     * does not do.
     */
    public final void resetSelection() {
        select(null);
        onFaceDeselected();
    }

    /**
     * Clears each page's selection and drops the handler; the broadcast receiver is still removed
     * only on detach.
     */
    public final void release() {
        if (pageViews != null) {
            for (View v : pageViews) {
                if (v instanceof LocalVideoChooseFaceLayout) {
                    ((LocalVideoChooseFaceLayout) v).clearSelection();
                }
            }
        }
        handler = null;
    }
}
