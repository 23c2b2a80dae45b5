package com.bralefen.video.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are one data-bound layout: each row's binding gets its item as the
 * variable VARIABLE_ITEM.
 */
public class BindingListAdapter extends BaseAdapter {

	/** The id of the "item" variable of a row layout. */
	public static final int VARIABLE_ITEM = 1;

	private final int layoutId;
	private List<?> items = new ArrayList<>();

	public BindingListAdapter(int layoutId) {
		this.layoutId = layoutId;
	}

	public final BindingListAdapter setItems(List<?> items) {
		this.items = items;
		notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDataBinding binding = convertView == null
				? DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false)
				: DataBindingUtil.getBinding(convertView);
		binding.setVariable(VARIABLE_ITEM, items.get(position));
		binding.executePendingBindings();
		return binding.getRoot();
	}
}
