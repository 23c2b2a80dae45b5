/*
 * RecyclerView adapter for the filter bar: one TextView per FilterItem, showing the item's name on
 * its colour. The cell whose id equals selectedId is drawn selected, with white text. Taps go to
 * the FilterSelectListener with their position and item, and every setter redraws the whole list.
 */
package com.bralefen.effvideo.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.bean.comment.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar's cells: each filter's name on its colour, the chosen one marked.
 */
class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    /**
     * A null list passed to setItems becomes an empty one, so getItemCount returns 0.
     */
    private List<FilterItem> items = new ArrayList<FilterItem>();
    private FilterSelectListener listener;
    private int selectedIndex = 0;
    /**
     * The cell mark follows this id, compared with equals, so a filter with a null id is never
     * marked.
     */
    private String selectedId;

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    final void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    final void setItems(List<FilterItem> list) {
        items = list != null ? list : new ArrayList<FilterItem>();
        notifyDataSetChanged();
    }

    final void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    final int getSelectedIndex() {
        return selectedIndex;
    }

    final void setSelectedId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    /** Back to the state of the chosen filter (after the bar hides). */
    final void resetState() {
        // Rebinds all cells so their marks follow selectedId again.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setPadding(24, 24, 24, 24);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final FilterItem item = items.get(position);
        boolean chosen = item.id != null && item.id.equals(selectedId);
        holder.label.setText(item.name);
        holder.label.setBackgroundColor(item.color);
        holder.label.setSelected(chosen);
        holder.label.setTextColor(chosen ? 0xFFFFFFFF : 0xFF333333);
        // The listener is read when the cell is tapped, so a listener set later still receives the
        // tap, together with the position bound here.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterSelected(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
