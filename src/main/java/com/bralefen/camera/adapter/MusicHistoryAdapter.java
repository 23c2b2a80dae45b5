/*
 * Feeds a RecyclerView with one cover image per played music item, taken from each MusicItemBean's
 * img field. setItems copies the given entries into the adapter's own list, so later changes to
 * the caller's list do not appear until setItems runs again. Each bound cell's click goes to a
 * MusicHistoryItemClickListener built from this adapter and that item.
 */
package com.bralefen.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.image.loader.ImageLoader;
import com.bralefen.camera.model.MusicItemBean;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class MusicHistoryAdapter extends RecyclerView.Adapter {
    private List<MusicItemBean> items = new ArrayList<>();
    MusicHistoryListener listener;
    private Context context;

    public MusicHistoryAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List<MusicItemBean> items) {
        // A null list leaves the items unchanged. An empty list clears them; either way the
        // change is notified.
        if (items != null) {
            this.items.clear();
            if (0 != items.size()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public final void setListener(MusicHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's XML layout parameters. The cast requires the
        // layout root to be a RelativeLayout.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.music_history_item, null);
        return new ViewHolder(this, rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemBean historyItem = null;
        // The cast holds because onCreateViewHolder builds only this ViewHolder type.
        ViewHolder holder1 = (ViewHolder) holder;
        if (items != null) {
            // A position past the list binds nothing, so a recycled cell would keep its previous
            // cover and click listener.
            if (position < items.size()) {
                historyItem = items.get(position);
            }
            if (historyItem != null) {
                ImageLoader.display(holder1.cover, historyItem.img, R.drawable.music_default_item);
                holder1.rootView.setOnClickListener(new MusicHistoryItemClickListener(this, historyItem));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the copied items; there are no header or footer cells.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final MusicHistoryAdapter adapter;
        public ImageView cover;
        public View rootView;

        public ViewHolder(MusicHistoryAdapter musicHistoryAdapter, View itemview) {
            super(itemview);
            adapter = musicHistoryAdapter;
            rootView = itemview;
            cover = (ImageView) rootView.findViewById(R.id.img_music_icon);
        }
    }
}
