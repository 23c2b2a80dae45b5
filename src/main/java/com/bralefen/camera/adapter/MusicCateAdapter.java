/*
 * Feeds a RecyclerView grid of music categories that has two display modes. In mode 1 at most ten
 * cells show, and position 9 becomes a "more" cell when there are more than ten items. In mode 2
 * every item shows, followed by a trailing "collapse" cell. getItemCount, getItemViewType and
 * getContentHeight all derive from the mode and the item list, and setMode does not call
 * notifyDataSetChanged. Clicks go to listener classes built from this adapter and the clicked
 * item.
 */
package com.bralefen.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.bralefen.camera.model.MusicCateListBean;
import com.bralefen.utils.DensityUtils2;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class MusicCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled only by setData, which wraps each bean entry in a CateItem.
     */
    private List<CateItem> items = new ArrayList<>();
    MusicCateListener listener;
    private Context context;
    /**
     * 1 gives the folded grid and 2 the expanded one; any other value shows every item with no
     * extra cell.
     */
    private int mode = 1;

    // Returns the item's id, or else the value after "=" in its url when that url has a query part.
    static String getCateId(CateItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.id)) {
                return item.id;
            }
            String url = item.url;
            if (!TextUtils.isEmpty(url)) {
                String[] parts = url.split("\\?");
                if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                    // The split runs over the whole url, so only an address with exactly one "="
                    // yields a value: "list?id=7" gives "7", and "list?a=1&b=2" gives "".
                    String[] pair = url.split("=");
                    if (pair.length == 2) {
                        return pair[1];
                    }
                }
            }
        }
        return "";
    }

    public MusicCateAdapter(Context context) {
        this.context = context;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Example with 25 items: mode 1 gives 10 cells, mode 2 gives 26, and any other mode gives 25.
     */
    private int computeItemCount() {
        int total = items.size();
        if (mode == 1) {
            total = Math.min(10, items.size());
        } else if (mode == 2) {
            total = items.size() + 1;
        }
        return total;
    }

    /**
     * Height is rows times 75dp. Mode 2 with 12 items has 13 cells; 13/5 is 2 with remainder 3, so
     * 3 rows. Results below 2 rows are raised to 2. Mode 1 is always 2 rows, which fits ten cells
     * at five per row.
     */
    public final int getContentHeight() {
        int row = 2;
        int itemHei = DensityUtils2.dip2px(75f);
        if (this.mode == 1) {
            row = 2;
        } else if (this.mode == 2) {
            int total = items.size() + 1;
            row = total / 5;
            if (0 < total % 5)
                row += 1;
            if (2 > row)
                row = 2;
        }
        return itemHei * row;
    }

    public final void setData(MusicCateListBean musicCateListBean) {
        // Null input, a null list or an empty list keeps the current items and skips the notify.
        if (musicCateListBean != null && musicCateListBean.getList() != null && 0 != musicCateListBean.getList().size()) {
            items.clear();
            for (int i = 0; i < musicCateListBean.getList().size(); ++i) {
                items.add(new CateItem(this, musicCateListBean.getList().get(i)));
            }
            notifyDataSetChanged();
        }
    }

    public final void setListener(MusicCateListener msclistener) {
        this.listener = msclistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Both branches inflate the same layout and differ only in holder type, so the
        // more/collapse cell looks like a category cell with its own text and icon. Any other type
        // returns null.
        if (viewType == 3) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.music_cate_item_layout, null);
            holder = new ItemViewHolder(this, rootView);
        } else if (viewType == 1 || viewType == 2) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.music_cate_item_layout, null);
            holder = new MoreViewHolder(this, rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if ((viewHolder instanceof ItemViewHolder)) {
            CateItem tempCateItem = null;
            if (items != null) {
                // A position with no item leaves the holder as it was last bound.
                if (position < items.size()) {
                    tempCateItem = items.get(position);
                }
                if (tempCateItem != null) {
                    ItemViewHolder holder = (ItemViewHolder) viewHolder;
                    if (holder != null) {
                        holder.description.setText(tempCateItem.title);
                        ImageLoader.display(holder.icon, tempCateItem.iconUrl, R.drawable.music_default_item);
                        holder.rootView.setOnClickListener(new CateItemClickListener(this, tempCateItem));
                    }
                }
            }
        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            if (holder != null) {
                // The same holder type serves both modes: mode 2 labels it collapse with a
                // CollapseClickListener, and mode 1 labels it more with an ExpandClickListener.
                if (mode == 2) {
                    holder.description.setText(R.string.collapse);
                    ImageLoader.display(holder.icon, R.drawable.music_cate_extend, R.drawable.music_default_item);
                    holder.rootView.setOnClickListener(new CollapseClickListener(this));
                } else if (mode == 1) {
                    holder.description.setText(R.string.more);
                    ImageLoader.display(holder.icon, R.drawable.music_cate_folded, R.drawable.music_default_item);
                    holder.rootView.setOnClickListener(new ExpandClickListener(this));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int resultType = 3;
        if (mode == 1) {
            // With exactly ten items, position 9 is a normal item. With more than ten, the tenth
            // cell becomes the more cell instead of item 9.
            if (position == 9 && items.size() != 10) {
                resultType = 2;
            }
        } else if (mode == 2) {
            // In mode 2, only the last cell can be the collapse cell (type 1), and only past
            // the last item. With 25 items, position 25 is type 1.
            if (position >= items.size()) {
                resultType = 3;
                if (position == computeItemCount() - 1) {
                    resultType = 1;
                }
            }
        }
        return resultType;
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final MusicCateAdapter adapter;
        public TextView description;
        public ImageView icon;
        public View rootView;

        public ItemViewHolder(MusicCateAdapter musicCateAdapter, View itemview) {
            super(itemview);
            adapter = musicCateAdapter;
            rootView = itemview;
            description = (TextView) rootView.findViewById(R.id.tv_desc);
            icon = (ImageView) rootView.findViewById(R.id.img_icon);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        final MusicCateAdapter adapter;
        public TextView description;
        public ImageView icon;
        public View rootView;

        public MoreViewHolder(MusicCateAdapter musicCateAdapter, View itemview) {
            super(itemview);
            adapter = musicCateAdapter;
            rootView = itemview;
            description = (TextView) rootView.findViewById(R.id.tv_desc);
            icon = (ImageView) rootView.findViewById(R.id.img_icon);
        }
    }
}
