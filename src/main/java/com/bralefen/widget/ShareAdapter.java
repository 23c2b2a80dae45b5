/*
 * Reads the widget's shareTypes field directly at each count and bind, so any change to that list
 * must be followed by a notify call. Each cell shows the type's label and hands clicks to
 * onShareItemClick.
 */
package com.bralefen.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * The share sheet's grid: one cell per target of the widget's shareTypes, in that order; a tap
 * hands the target to the widget.
 */
final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
	private final ShareWidget widget;

	ShareAdapter(ShareWidget widget) {
		this.widget = widget;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_grid, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// The type is held in a final local, so each click reports the type of this binding; a
		// reused holder gets a fresh listener when it is bound again.
		final ShareType type = widget.shareTypes.get(position);
		holder.label.setText(type.labelRes);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widget.onShareItemClick(type);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows an empty grid instead of failing.
		return widget.shareTypes == null ? 0 : widget.shareTypes.size();
	}

	static final class Holder extends RecyclerView.ViewHolder {
		final TextView label;

		Holder(View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.tv_share_name);
		}
	}
}
