/*
 * Backs a ListView of SortModel rows whose section is the upper-cased first char of each row's
 * sort letters, or '#' when it has none. getView shows the letter header only on the first row
 * with that section, so the list must be grouped by letter for each letter to get one header.
 */
package com.bralefen.video.widget.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralefen.video.model.SortModel;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a letter-indexed list (name and code); the first row of each letter shows the letter.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private final Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		// A null list becomes empty so getCount works from the start; updateListView takes its
		// list as given.
		this.list = list == null ? new ArrayList<SortModel>() : list;
	}

	public final void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public final void showList(List<SortModel> list) {
		updateListView(list);
	}

	public final List<SortModel> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		// The section lookup scans from the top on every drawn row, so drawing row n reads up to n
		// rows.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			// The section is a char code: 66 prints as "B".
			letter.setText(String.valueOf((char) getSectionForPosition(position)));
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		((TextView) view.findViewById(R.id.code)).setText(model.getCode());
		return view;
	}

	/** The letter (as a char) of the row. */
	@Override
	public int getSectionForPosition(int position) {
		String s = list.get(position).getSortLetters();
		// Worked: sort letters "beijing" give 'B' (66); null or "" give '#'.
		return s == null || s.isEmpty() ? '#' : Character.toUpperCase(s.charAt(0));
	}

	/** The first row of a letter, -1 when no row has it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; sections are used only as char codes through the two
		// methods above.
		return null;
	}
}
