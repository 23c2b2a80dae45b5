/*
 * Base adapter for paged RecyclerView lists. It holds the items, an optional banner header at
 * position 0 and, in TYPE_NORMAL mode, a foot row after the items whose progress bar tracks
 * loading. Subclasses create and bind the rows, reading items, loading and the view types from
 * here. setItems and appendItems reset hasMore and loading. appendItems and clear report ranged
 * changes that allow for the header and foot rows, and the foot and banner rows reuse single views
 * inflated in the constructor.
 */
package com.bralefen.video.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.widget.CustumProgress;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * TYPE_NORMAL and TYPE_LOADING are values of mode, not view types; only TYPE_NORMAL adds the
     * foot row.
     */
    public final int TYPE_NORMAL = 10001;
    public final int TYPE_LOADING = 10002;
    public List<T> items = new ArrayList<>();
    public int mode = TYPE_NORMAL;
    public String tag;
    /**
     * setItems and appendItems set this to true, and only setLoadFinished sets it to false.
     */
    protected boolean hasMore = true;
    /**
     * Subclasses read this when binding the foot row, and updateFootView reads it for the shared
     * foot's progress bar.
     */
    protected boolean loading = false;
    private View footView;
    private View bannerView;
    private boolean hasHeader = false;
    private ViewRecycledListener loadMoreListener;
	
    public LoadMoreAdapter(Context mContext) {
        context = mContext;
        // These views are inflated once, and every foot or banner holder wraps these same
        // instances.
        footView = LayoutInflater.from(context).inflate(R.layout.recycleview_footview, null);
        bannerView = LayoutInflater.from(context).inflate(R.layout.recycleview_banner, null);
        // the foot's progress follows loading, which has not started yet
        updateFootView();
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setItems(ArrayList<T> ts) {
        this.items = ts;
        this.hasMore = true;
        this.loading = false;
        updateFootView();
        notifyDataSetChanged();
    }

    public final void appendItems(ArrayList<T> newItems) {
        // New rows are reported at the old item count plus the header, which is where the foot
        // sat, so the foot moves down. With a header and 3 items, appending 2 reports 2 rows
        // inserted at position 4.
        int count = items.size();
        items.addAll(newItems);
        this.hasMore = true;
        this.loading = false;
        updateFootView();
        // the foot row appears with the first items in TYPE_NORMAL mode
        int added = newItems.size() + (mode == TYPE_NORMAL && count == 0 && newItems.size() > 0 ? 1 : 0);
        notifyItemRangeInserted(count + (hasHeader ? 1 : 0), added);

    }

    public final void clear() {
        int count = items.size();
        items.clear();
        // the foot row goes with the last items in TYPE_NORMAL mode
        int removed = count + (mode == TYPE_NORMAL && count > 0 ? 1 : 0);
        // Removal starts after the header: with a header and 4 items in TYPE_NORMAL mode, 5 rows
        // are reported removed from position 1. hasMore and loading are left unchanged.
        notifyItemRangeRemoved(hasHeader ? 1 : 0, removed);
    }

    /**
     * Hides both parts of the shared foot view; updateFootView later touches only the progress
     * bar.
     */
    public final void hideFootView() {
        footView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        footView.findViewById(R.id.tv_finish).setVisibility(View.INVISIBLE);
    }

    /**
     * Notifies a full refresh so that subclasses rebind the foot row with the new loading value.
     */
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        updateFootView();
        notifyDataSetChanged();
    }

    /**
     * Marks the end of paging without notifying RecyclerView; in TYPE_LOADING mode the shared foot
     * view is left as it is.
     */
    public final void setLoadFinished() {
        this.hasMore = false;
        this.loading = false;
        if (mode == TYPE_NORMAL) {
            updateFootView();
        }

    }

    /**
     * Notifies only on a real change, since the header shifts every other position by one.
     */
    public final void setHasHeader(boolean hasHeader) {
        if (this.hasHeader != hasHeader) {
            this.hasHeader = hasHeader;
            notifyDataSetChanged();
        }
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    public final boolean isHasHeader() {
        return hasHeader;
    }

    @Override
    public int getItemCount() {

        // Five items with a header give 7 rows; no items with a header give 1 row, because the
        // foot needs at least one item.
        int count = 0;
        if (mode == TYPE_NORMAL) {
            // one extra row for the foot view
            if (items != null && items.size() > 0) {
                count = items.size() + 1;
            }
        } else {
            if (items != null)
                count = items.size();
        }

        if (hasHeader) {
            count++;
        }
        return count;
    }
    public final int TYPE_FOOT = 1;
    public final int TYPE_BANNER = 2;

    @Override
    public int getItemViewType(int position) {
        // The banner is checked first, so with a header and no items the single row is the banner,
        // not the foot; content rows return 0.
        if (hasHeader && position == 0) {
            return TYPE_BANNER;
        } else if (mode == TYPE_NORMAL && (position + 1) == this.getItemCount()) {
            return TYPE_FOOT;
        } else {
            return 0;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        boolean isStaggeredGridLayout = lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
        if (isStaggeredGridLayout) {
            // Foot and banner rows take the full width of a staggered grid; content rows are left
            // unchanged.
            if (getItemViewType(holder.getLayoutPosition()) == TYPE_FOOT) {
                ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
            } else if (getItemViewType(holder.getLayoutPosition()) == TYPE_BANNER) {
                ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Replaces any span size lookup already on the grid with one built from this adapter
            // and the grid manager.
            gridManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup(this, gridManager));
        }
    }

    protected final FootViewHolder createFootViewHolder() {
        return new FootViewHolder(footView);
    }

    protected final BannerViewHolder createBannerViewHolder() {
        return new BannerViewHolder(this, bannerView);
    }

    /**
     * Works on the shared foot view itself, so the change shows without a rebind.
     */
    public final void updateFootView() {
        CustumProgress progressBar = (CustumProgress) footView.findViewById(R.id.progress_bar);
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void setLoadMoreListener(ViewRecycledListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (loadMoreListener != null) {
            // Passes the holder's adapter position, which can be RecyclerView.NO_POSITION when the
            // holder no longer maps to a row.
            loadMoreListener.onViewRecycled(holder.getAdapterPosition());
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder
    {
	
        final LoadMoreAdapter adapter;
        public ImageView bannerImage;
        public ImageView closeButton;
        public BannerViewHolder(final LoadMoreAdapter loadmoreadapter, View view)
        {
            super(view);
            adapter = loadmoreadapter;
            bannerImage = (ImageView)view.findViewById(R.id.img_banner);
            closeButton = (ImageView)view.findViewById(R.id.img_close_banner);
        }
    }

    public static class BindingHolder extends RecyclerView.ViewHolder
    {

        /**
         * This is null until setBinding runs; the subclasses call setBinding right after
         * construction in onCreateViewHolder.
         */
        private ViewDataBinding binding;

        public BindingHolder(View view)
        {
            super(view);
        }

        public final ViewDataBinding getBinding()
        {
            return binding;
        }

        public final void setBinding(ViewDataBinding databinding)
        {
            binding = databinding;
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder
    {

        public TextView finishText;
        public CustumProgress progressBar;

        public FootViewHolder(View view)
        {
            super(view);
            finishText = (TextView)view.findViewById(R.id.tv_finish);
            progressBar = (CustumProgress)view.findViewById(R.id.progress_bar);
        }
    }
}
