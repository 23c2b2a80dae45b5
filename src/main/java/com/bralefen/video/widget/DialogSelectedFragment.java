/*
 * Bottom-sheet dialog with two linked wheels for choosing a province and a city, built from the
 * province_data.xml asset parsed with SAX. Parsing fills provinces and cityMap, which maps each
 * province name to its city names. Moving the province wheel reloads the city wheel with that
 * province's cities and resets it to the first one. Moving either wheel rebuilds selectedCity as
 * "province city". getSelected returns that combined string, and the OK listener, which must be
 * set before the view is created, receives it.
 */
package com.bralefen.video.widget;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.parser.ProvinceXmlHandler;
import com.bralefen.video.model.CityModel;
import com.bralefen.video.model.ProvinceModel;
import com.bralefen.video.widget.wheel.WheelChangeListener;
import com.bralefen.video.widget.wheel.WheelView;
import com.bralefen.video.widget.wheel.adapter.WheelArrayAdapter;
import com.velbevik.show.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class DialogSelectedFragment extends DialogFragment implements WheelChangeListener{

	protected String[] provinces;
	/**
	 * Keyed by province name. updateProvince and updateCity look up cities here using
	 * selectedProvince.
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

	protected String defaultCity = "";
	protected String selectedProvince;
	/**
	 * Holds the province name, a space and the city name, not the city alone.
	 */
	protected String selectedCity;
	
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private View.OnClickListener okListener;
	private String title;
	
	public static DialogSelectedFragment newInstance(String title) {
		DialogSelectedFragment dialog = new DialogSelectedFragment();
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
			View view = inflater.inflate(R.layout.dialog_selected_view, container, false);
			// A minimum width far larger than the screen stretches the content across the dialog
			// window.
			view.setMinimumWidth(10000);
			return view;
		}
		@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		provinceWheel = (WheelView) view.findViewById(R.id.id_province);
		cityWheel = (WheelView) view.findViewById(R.id.id_city);
		((TextView) view.findViewById(R.id.dialog_selected_cancle_tv)).setOnClickListener(new RegionCancelClickListener(this));
		TextView okbtn = (TextView) view.findViewById(R.id.dialog_selected_ok_tv);
		if (okListener != null) {
			okbtn.setOnClickListener(okListener);
		}
		provinceWheel.addChangeListener(this);
		cityWheel.addChangeListener(this);
		AssetManager asset = getActivity().getAssets();
		InputStream input;
		try {
			input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			parser.parse(input, handler);
			// Any Throwable from opening or parsing the asset is caught by the handler below and
			// only printed.
			input.close();

			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getProvinces();
			// Sets the first province and its first city as initial values. updateProvince and
			// updateCity rewrite both values below.
			if (null != provinceList && !provinceList.isEmpty()) {
				selectedProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (null != cityList && !cityList.isEmpty()) {
					selectedCity = cityList.get(0).getName();
				}
			}
			provinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				provinces[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				// Cities are kept in list order, so city wheel index j maps to city j.
				String[] cities = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cities[j] = cityList.get(j).getName();
				}
				// If two provinces share a name, the later entry replaces the earlier one.
				cityMap.put(provinceList.get(i).getName(), cities);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} 
		WheelArrayAdapter<String> ap = new WheelArrayAdapter<String>(getActivity(), provinces);
		ap.setup();
		ap.refresh();
		provinceWheel.setViewAdapter(ap);
		provinceWheel.setup();
		cityWheel.setup();
		// Index 1 is the fallback province. updateProvince and updateCity are called directly to
		// fill the city wheel and the selection for it.
		provinceWheel.setCurrentItem(1);
		updateProvince();
		updateCity();
		for (int i = 0; i < provinces.length; i++) {
			// Matching uses contains, so a longer stored string that includes a province name
			// still selects that province. With no break, the last province that matches wins.
			if (UserManager.getProvince().contains(provinces[i])) {
				provinceWheel.setCurrentItem(i);
			}
		}
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		getDialog().onWindowAttributesChanged(params);
		getDialog().setCanceledOnTouchOutside(true);
	}
		
		@Override
		public final void onWheelChanged(WheelView wheel) {
			// A province move rebuilds the city wheel; a city move only refreshes the combined
			// selection.
			if (wheel == provinceWheel) {
				updateProvince();
			} else if (wheel == cityWheel){
				updateCity();
			}
		}

		/**
		 * Reads the city at the wheel's index from selectedProvince's array. A province with no
		 * cities gives, for example, "P " with a trailing space.
		 */
		private void updateCity() {
			int pCurrent = cityWheel.getCurrentItem();
			String[] cities = cityMap.get(selectedProvince);
			selectedCity = selectedProvince + " " + (cities == null || cities.length == 0 ? "" : cities[pCurrent]);
		}
		
		public final String getSelected() {
				return selectedCity;
			}
		/**
		 * A province with no cities gets a single empty entry so the city wheel always has one
		 * item. Without an attached, unfinished activity, the method returns after setting
		 * selectedProvince, leaving the city wheel and selectedCity as they were.
		 */
		private void updateProvince() {
			int pCurrent = provinceWheel.getCurrentItem();
			selectedProvince = provinces[pCurrent];
			String[] cities = cityMap.get(selectedProvince);
			if (cities == null || cities.length == 0) {
				cities = new String[] { "" };
			}
			if(getActivity()==null||getActivity().isFinishing())
			{
			return;
			}
			WheelArrayAdapter<String> ap = new WheelArrayAdapter<String>(getActivity(), cities);
			ap.setup();
			ap.refresh();
			cityWheel.setViewAdapter(ap);
			// Resetting to 0 stops the old city index from pointing past the new, possibly
			// shorter, array before updateCity reads it.
			cityWheel.setCurrentItem(0);
			updateCity();
		}
		/**
		 * @param okListener the okListener to set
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
}
