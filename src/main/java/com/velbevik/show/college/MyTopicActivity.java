/*
 * Hosts two fragments declared in the layout, one for original topics and one for participated
 * topics, and switches between them with two top tabs. onCreate creates the two-slot fragment
 * array and gets the fragment manager before initViews looks up both fragments and shows the first
 * tab. After that, the tab click listeners call selectTab.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

public class MyTopicActivity extends BaseActivity {
	private TextView backButton;
	private TextView titleText;

	// 顶部tab内容
	private LinearLayout tabLayout;         // 顶部tab布局
	private TextView originalTab;           // 原创
	private TextView particalTab;           // 参与

	/**
	 * Tab shown at start: 0 is the original tab and 1 is the participated tab.
	 */
	private int currentTab = 0;
	private FragmentManager fragmentManager;
	private Fragment[] fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_topic_activity);

		fragments = new Fragment[2];
		fragmentManager = getSupportFragmentManager();

		initViews();

	}

	private void initViews() {

		backButton = (TextView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.title);
		// The title text is hidden, and the tab bar serves as the header instead.
		titleText.setVisibility(View.GONE);
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		originalTab = (TextView) findViewById(R.id.original);
		particalTab = (TextView) findViewById(R.id.partical);

		// Both fragments must be found before selectTab runs, because it hides both slots.
		fragments[0] = fragmentManager.findFragmentById(R.id.fragment_original);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragment_partical);
		selectTab(currentTab);
		
		originalTab.setOnClickListener(new MyTopicFirstTabClickListener(this));
		particalTab.setOnClickListener(new MyTopicSecondTabClickListener(this));
		backButton.setOnClickListener(new FinishClickListener3(this));

	}

	
	
	/**
	 * Hides both fragments and shows the chosen one in the same transaction, then marks its tab
	 * selected. selectTab(1) hides the original list, shows the participated one and selects the
	 * second tab. Any index of 2 or more commits nothing and leaves the tabs unchanged.
	 */
	public void selectTab(int tab) {
		// Gets the manager again if this runs before onCreate has set it.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.hide(fragments[0]).hide(
				fragments[1]);

		if (tab < fragments.length) {
			ft.show(fragments[tab]).commit();
		}


		if(tab == 0) {
			originalTab.setSelected(true);
			particalTab.setSelected(false);
		}else if(tab == 1) {
			originalTab.setSelected(false);
			particalTab.setSelected(true);
		} 
	}
	

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
