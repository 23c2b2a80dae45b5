/*
 * Bottom-sheet dialog with one wheel listing constellation names from a string array resource,
 * with the user's stored constellation preselected. Wheel moves arrive through onWheelChanged,
 * which keeps selected equal to the name at the wheel's current index, and getSelected returns it.
 * The OK listener must be set before the view is created, because onViewCreated attaches it to the
 * OK button only once.
 */
package com.bralefen.video.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.widget.wheel.WheelChangeListener;
import com.bralefen.video.widget.wheel.WheelView;
import com.bralefen.video.widget.wheel.adapter.WheelArrayAdapter;
import com.velbevik.show.R;

public class DialogSelectedConstellationFragment extends DialogFragment
		implements WheelChangeListener {

	private WheelView wheel;
	private View.OnClickListener okListener;
	private String title;

	/**
	 * The title travels in the arguments Bundle so it survives fragment re-creation; onCreate
	 * reads it back.
	 */
	public static DialogSelectedConstellationFragment newInstance(String title) {
		DialogSelectedConstellationFragment dialog = new DialogSelectedConstellationFragment();
		Bundle args = new Bundle();
		args.putString("dialogTitle", title);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MMTheme_DataSheet);
		title = getArguments().getString("dialogTitle");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wheel_view, container,
				false);
		// A minimum width far larger than the screen stretches the content to the full width the
		// dialog window allows.
		view.setMinimumWidth(10000);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		wheel = (WheelView) view.findViewById(R.id.id_constellation);
		wheel.addChangeListener(this);
		((TextView) view.findViewById(R.id.dialog_selected_cancle_tv)).setOnClickListener(
				new ConstellationCancelClickListener(this));
		TextView okbtn = (TextView) view
				.findViewById(R.id.dialog_selected_ok_tv);
		if (okListener != null) {
			okbtn.setOnClickListener(okListener);
		}
		constellations = getResources().getStringArray(
				R.array.constellation_string_array);
		WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(
				getActivity(), constellations);
		adapter.setup();
		adapter.refresh();
		wheel.setViewAdapter(adapter);
		wheel.setup();
		// Index 5 is the fallback position. updateSelected is called directly so that selected is
		// filled before any change callback.
		wheel.setCurrentItem(5);
		updateSelected();
		// When no name matches the stored constellation, the wheel stays at index 5.
		for (int i = 0; i < constellations.length; i++) {
			if (constellations[i].equals(UserManager.getConstellation())) {
				wheel.setCurrentItem(i);
			}
		}
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		params.x = 0;
		params.y = -1000;
		// The window is anchored to the bottom of the screen, and a tap outside it closes the
		// dialog.
		params.gravity = Gravity.BOTTOM;
		getDialog().onWindowAttributesChanged(params);
		getDialog().setCanceledOnTouchOutside(true);
	}

	/**
	 * @param okListener
	 *            the okListener to set
	 */
	/** Told the choice when the OK button is tapped. */
	public interface SelectedOkListener {
		void onOk(CharSequence text);
	}

	/** OK tells the listener the current choice and closes the dialog. */
	public final void setOkListener(final SelectedOkListener listener) {
		setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOk(getSelected());
				dismiss();
			}
		});
	}

	public final void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}

	protected String selected;
	protected String[] constellations;

	public final String getSelected() {
		return selected;
	}

	/**
	 * The wheel is compared by identity, so only this dialog's own wheel updates the choice.
	 */
	@Override
	public final void onWheelChanged(WheelView wheel) {
		if (wheel == this.wheel) {
			updateSelected();
		}
	}

	/**
	 * Needs constellations to be loaded. The index comes straight from the wheel with no range
	 * check.
	 */
	private void updateSelected() {
		int cp = wheel.getCurrentItem();
		selected = constellations[cp];

	}
}
