/*
 * Shows the camera page, using the view the base fragment returns if it has one and otherwise
 * inflating fragment_carmea without attaching it to the container.
 */
package com.bralefen.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.base.BaseFragment;
import com.velbevik.show.R;

public class CameraFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_carmea, container, false);
		}
		return v;
	}


}
