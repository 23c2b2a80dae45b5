/*
 * Base fragment that tracks whether its view is currently created and whether it has been
 * destroyed, and keeps a reference to its host context while attached.
 */
package com.bralefen.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public  class BaseFragment extends Fragment {
    /**
     * True only between onActivityCreated and onDestroyView; it is cleared before the superclass
     * tears the view down.
     */
    private boolean viewCreated=false;
    private boolean destroyed=false;
    /**
     * Set from getActivity once the activity is created and set back to null in onDestroy, so it
     * is null both before creation and after destruction.
     */
    public  Context activity;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed=false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated=true;
		activity=this.getActivity();
	}

	@Override
	public void onDestroyView() {
		viewCreated=false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		destroyed=true;
		super.onDestroy();
		activity=null;
	}
}
