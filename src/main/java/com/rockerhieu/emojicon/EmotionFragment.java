package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's emoji panel (its fork of the emojicon library's panel): a grid of emoji and a
 * delete key. The activity it is attached to hears of both through OnEmotionClickedListener
 * and usually passes them on to its text box with the static helpers.
 */
public class EmotionFragment extends Fragment {

	/** Code points of the smileys shown (U+1F600 to U+1F64F). */
	private static final int FIRST = 0x1F600;
	private static final int LAST = 0x1F64F;
	private static final String DELETE = "\u232B";

	public interface OnEmotionClickedListener {
		/** An emoji was tapped. */
		void a(Emojicon emojicon);

		/** The delete key was tapped. */
		void a();
	}

	private OnEmotionClickedListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnEmotionClickedListener) {
			listener = (OnEmotionClickedListener) activity;
		}
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<Emojicon> emojicons = new ArrayList<Emojicon>();
		final List<String> cells = new ArrayList<String>();
		for (int cp = FIRST; cp <= LAST; cp++) {
			Emojicon e = Emojicon.fromCodePoint(cp);
			emojicons.add(e);
			cells.add(e.getEmoji());
		}
		cells.add(DELETE);
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(Gravity.CENTER);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				if (position < emojicons.size()) {
					listener.a(emojicons.get(position));
				} else {
					listener.a();
				}
			}
		});
		return grid;
	}

	/** Puts the emoji in place of the box's selection (or at its cursor). */
	public static void a(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}

	/** Deletes before the cursor as the keyboard's delete key does. */
	public static void a(EditText editText) {
		if (editText == null) {
			return;
		}
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}
}
