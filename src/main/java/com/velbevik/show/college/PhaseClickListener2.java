/*
 * Click on a phase row of ArticleSectionListAdapter: hands the phase's view URL to the adapter's
 * loadMoreListener, and does nothing while that listener is null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.PhaseInfo;

class PhaseClickListener2 implements View.OnClickListener {

	private final PhaseInfo phaseInfo;
	final ArticleSectionListAdapter adapter;
	
	PhaseClickListener2(ArticleSectionListAdapter a, PhaseInfo info) {
		adapter = a;
		phaseInfo = info;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onUrlOpen(phaseInfo.getViewurl());
		}
	}

}
