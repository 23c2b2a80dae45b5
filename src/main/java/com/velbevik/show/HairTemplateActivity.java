/*
 * Hosts a HairTemplateNewFragment added to root_layout and forwards host resume and back-press
 * events to it. A result from request 295 with result code 1 and data is passed unchanged to this
 * activity's caller, which then closes. Also declares the view holders that list and preview
 * adapters on other screens, such as FrameDownloadedActivity, fill and reuse. A recreated instance
 * closes at once with result 513.
 */
package com.velbevik.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HairTemplateActivity extends BaseActivity
{
	
	private HairTemplateNewFragment newFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On recreation it closes with 513, leaving newFragment null; onResume and onBackPressed
		// check for that.
		if (savedInstanceState != null)
		{
			setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.hair_template_activity);
		initFragment();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (newFragment != null)
		{
			newFragment.onHostResume();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackPressed()
	{
		// The fragment is told first, but super.onBackPressed always runs afterwards, so it cannot
		// cancel the press.
		if (newFragment != null)
		{
			newFragment.onHostBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 295 returning code 1 with data is relayed; any other result leaves this
		// screen open.
		if (requestCode == 295 && resultCode == 1 && data != null)
		{
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * Plain field holders; each adapter fills only the views its row layout has, so unused fields
	 * stay null.
	 */
	public static class ThumbViewHolder
	{
		public ImageView thumbImage;
		public ImageView thumbOverlay;
		public TextView titleText;
		public ImageView statusIcon;
		public Button downloadButton;
		public LinearLayout loadingLayout;
		public ImageView deleteIcon;
	}

	public static class PreviewViewHolder
	{
		public ImageView previewImage;
		public LinearLayout downloadFailedLayout;
		public Button downloadButton;
		public RelativeLayout downloadingLayout;
		public ProgressBar progressBar;
		public TextView progressText;
		public Button cancelButton;
	}

	private void initFragment()
	{
		newFragment = new HairTemplateNewFragment();

		// The commit runs asynchronously, so the fragment's view is not attached yet when
		// setClickListeners wires the activity's own close and download views.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.root_layout, newFragment);
		ft.commit();
		setClickListeners();
	}
	
	private void setClickListeners(){
		 findViewById(R.id.close).setOnClickListener(new TemplateCloseClickListener(this));

	        findViewById(R.id.download).setOnClickListener(new DownloadButtonClickListener(this));
	}
	
}
