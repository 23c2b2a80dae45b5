/*
 * Feeds a list of VideoInfo items to the recycling pager and fills a PlayerFragment for each page,
 * either new or reused. Each item links to the fragment showing it: createFragment sets the link,
 * destroyItem clears it, and getItemPosition uses it to tell the pager which pages are stale after
 * the list changes. setItems, addItems and removeItem change the list and then notify. Only newly
 * built fragments receive the listeners, so they must be set before pages are created.
 */
package com.bralefen.video.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bralefen.video.model.HomeItemBean;

import java.util.ArrayList;
import java.util.List;

public class VerticalPagerAdapter extends RecycleFragmentPagerAdapter {
    private List<VideoInfo> items = new ArrayList<VideoInfo>();
    public PlayerEventListener playerListener;
    private FragmentCallback fragmentCallback;

    @Override
    public final Fragment createFragment(Fragment reuseItem, int position) {
        // reuseItem is a detached fragment from the base class's stack, or null; a reused fragment
        // keeps the listeners it got when first built and is simply bound to the new item.
        PlayerFragment fragment = (PlayerFragment) reuseItem;
        if (fragment == null) {
            fragment = new PlayerFragment();
            fragment.setCallback(playerListener);
            fragment.setPlayerListener(fragmentCallback);
        }
        VideoInfo info = items.get(position);
        fragment.setItem(info);
        // This back-link is what getItemPosition searches to find which fragment still shows an
        // item.
        info.playerFragment = fragment;
        return fragment;
    }

    public VerticalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Holds the last Fragment passed to setPrimaryItem; it stays set even after that page is
     * destroyed.
     */
    private Fragment primaryFragment;

    public final Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public final VideoInfo getItem(int position) {
        return items.get(position);
    }

    public final void setItems(List<HomeItemBean> items, boolean isStorage) {
        // A null list changes nothing and does not notify. An empty list clears all pages.
        // A page whose video stays at the same index keeps its item, and so its fragment.
        if (items != null) {
            List<VideoInfo> old = new ArrayList<VideoInfo>(this.items);
            this.items.clear();
            for (HomeItemBean item : items) {
                int i = this.items.size();
                // Items are compared by index. For example, old [a, b] and new [a, c, b] keep a's
                // item at index 0, build a new item for c, and build a new one for b as well,
                // since old has no entry at index 2.
                if (i < old.size() && item.vid != null && item.vid.equals(old.get(i).vid)) {
                    this.items.add(old.get(i));
                } else {
                    this.items.add(VideoInfo.from(item, isStorage));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appended videos always get new VideoInfo objects, and existing items are left alone.
     */
    public final void addItems(ArrayList<HomeItemBean> items, boolean isStorage) {
        if (items != null) {
            for (HomeItemBean item : items) {
                this.items.add(VideoInfo.from(item, isStorage));
            }
            notifyDataSetChanged();
        }
    }

    public final void removeItem(VideoInfo item){
        // Matching uses VideoInfo's equals; an item not in the list changes nothing and sends no
        // notification.
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemPosition(Object object) {
        // Fragments not linked from any item report POSITION_NONE. The pager then destroys and
        // rebuilds that page on notifyDataSetChanged.
        for (VideoInfo info : items) {
            if (info.playerFragment == object) {
                // A fragment still linked to an item keeps its page, since the base PagerAdapter
                // answers POSITION_UNCHANGED.
                return super.getItemPosition(object);
            }
        }
        return POSITION_NONE;
    }

    public final void setFragmentCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The base class has already detached and stacked the fragment; the item is then unlinked.
        // The bounds check is needed because a removal may have shrunk the list below this
        // position.
        if (position >= 0 && position < items.size()) {
            items.get(position).playerFragment = null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            primaryFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
        System.out.println("setPrimaryItem: " + position);
    }
}
