/*
 * Shows the frame templates read from the content provider as a grid and, on demand, as a
 * full-screen pager of large previews, and hands a chosen value back to the caller as the
 * "template_id" extra with result code 1. onCreate runs getFrameTemplates to fill the shared
 * templates list, then initGrid, which needs the grid view that initViews found. The grid adapter
 * and the preview pager adapter both read that same list, so positions match between them. The
 * preview overlay is wired lazily on the first showPreview call. Thumbnails and previews come
 * either from bundled assets or from one RemoteImageCache created in initGrid.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.FrameTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.FrameTemplateInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameDownloadedActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FrameTemplateInfo.FrameTemplatePicListener
{

	private GridView gridView;
	DownloadedGridAdapter gridAdapter;
	List<FrameTemplateInfo> templates = new ArrayList<FrameTemplateInfo>();
	View blankView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private Context context;
	private RemoteImageCache imageCache;
	long lastClickTime = 0;
	long previousClickTime = 0;
	
	PopupWindow deletePopup = null;

	/**
	 * Starts at -1, which matches no index in templates.
	 */
	int selectedPosition = -1;

	boolean pendingDelete = false;
	private int imageWidth;
	private int imageHeight;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(null);
		// A recreated instance (non-null saved state) does not rebuild. It closes at once with
		// result code 513, so the grid and popups are built only on a fresh start; its saved
		// state is not handed to super.onCreate, which could not re-create PreviewFragment.
		if (savedInstanceState != null)
		{
			setResult(513);
			finish();
			return;
		}
		context = this;
		// Scales a 540-pixel width on a 720-pixel-wide screen to the real screen width and keeps a
		// 3:4 shape: a 1080-pixel screen gives 1080 / 720 * 540 = 810 wide and 810 / 3 * 4 = 1080
		// high.
		imageWidth = (int) (PxDpTransformer.getScreenWidth(this) / 720f * 540);
		imageHeight = (int) (imageWidth / 3f * 4);
		setContentView(R.layout.word_downloaded_activity);
		initViews();
		// Must run before initGrid so the adapter is built over the filled list; the empty-state
		// check below reads that adapter's count.
		getFrameTemplates();
		initGrid();
		// With no templates the blank placeholder shows instead of an empty grid.
		if (gridAdapter.getCount() == 0)
		{
			blankView.setVisibility(View.VISIBLE);
		}
		else
		{
			blankView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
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
		// Called after super.finish so the slide animation replaces the default exit transition;
		// returnTemplateId and the 513 exit both go through this override.
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews()
	{
		setBackListener();
		gridView = (GridView) findViewById(R.id.word_downloaded_gridview);
		blankView = findViewById(R.id.blank_download);
	}

	private void setBackListener()
	{
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
	}

	ViewPager previewPager;

	View previewView;

	private PreviewPagerAdapter previewPagerAdapter;

	/**
	 * Runs from the first showPreview only; it binds the overlay already present in the content
	 * layout, so later calls just refresh the pager.
	 */
	private void initPreviewPopup()
	{
		previewView = findViewById(R.id.puzzle_downloaded_pop);
		previewPager = (ViewPager) previewView.findViewById(R.id.hair_template_pop_pager);
		previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
		if (previewPager != null)
		{
			previewPager.setAdapter(previewPagerAdapter);
			previewPager.setOnPageChangeListener(this);
			// Keeps one page on each side alive, so at most three preview fragments hold views at
			// a time.
			previewPager.setOffscreenPageLimit(1);
		}

		previewView.findViewById(R.id.hair_template_pop_cancle).setOnClickListener(new HideOverlayClickListener(this));
		leftArrow = (ImageView) previewView.findViewById(R.id.hair_template_pop_left);
		leftArrow.setOnClickListener(new PrevPageClickListener(this));
		rightArrow = (ImageView) previewView.findViewById(R.id.hair_template_pop_right);
		rightArrow.setOnClickListener(new NextPageClickListener(this));
	}

	final void showPreview(int pos)
	{
		// Out-of-range positions, including every position while the list is empty, are ignored
		// before the overlay is built.
		if (pos < 0 || pos >= templates.size())
		{
			return;
		}

		if (previewView == null)
		{
			initPreviewPopup();
		}
		// End arrows are hidden here for the first and last positions; onPageSelected updates them
		// as the user pages.
		if (pos == 0)
		{
			leftArrow.setVisibility(View.GONE);
		}

		if (pos == templates.size() - 1)
		{
			rightArrow.setVisibility(View.GONE);
		}

		// Because getItemPosition returns POSITION_NONE, this drops every existing page so
		// fragments are rebuilt from the current templates before jumping to pos.
		previewPagerAdapter.notifyDataSetChanged();
		previewPager.setCurrentItem(pos);
		previewView.setVisibility(View.VISIBLE);
	}

	/**
	 * Non-static inner fragment that takes its template through the constructor and reads
	 * imageWidth, imageHeight, context and imageCache straight from the activity; the
	 * ValidFragment lint warning is silenced for that shape.
	 */
	@SuppressLint("ValidFragment")
	class PreviewFragment extends Fragment
	{

		final FrameDownloadedActivity activity = FrameDownloadedActivity.this;
		FrameTemplateInfo templateInfo;
		/**
		 * Both URLs are filled on the first onCreateView and reused if this fragment's view is
		 * created again.
		 */
		private String thumbUrl;
		private String bigUrl;

		public PreviewFragment(FrameTemplateInfo frameTemplateInfo)
		{
			this.templateInfo = frameTemplateInfo;
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.hair_template_pop_item, container, false);
			HairTemplateActivity.PreviewViewHolder holder = new HairTemplateActivity.PreviewViewHolder();
			holder.previewImage = (ImageView) view.findViewById(R.id.hair_template_pop_image);
			holder.downloadFailedLayout = (LinearLayout) view.findViewById(R.id.hair_template_pop_download_failed);
			holder.downloadButton = (Button) view.findViewById(R.id.hair_template_pop_download);
			holder.downloadingLayout = (RelativeLayout) view.findViewById(R.id.downloading_layout);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.downloading_progress_bar);
			holder.progressText = (TextView) view.findViewById(R.id.downloading_progress);
			holder.cancelButton = (Button) view.findViewById(R.id.downloading_cancel);

			applyPreviewSize(holder.previewImage);

			FrameLayout loadingLayout = (FrameLayout) view.findViewById(R.id.hair_template_pop_loading);
			ImageView loadingImage = (ImageView) view.findViewById(R.id.hair_loading_image);
			if (bigUrl == null)
			{
				bigUrl = templateInfo.getBigThumbUrl();
			}
			if (thumbUrl == null)
			{
				thumbUrl = templateInfo.getThumbUrl();
			}
			holder.previewImage.setTag(bigUrl);

			// Bundled templates read bigthumb.jpg from their asset folder; the file name is
			// appended directly to getLocalDir with no separator added.
			if (templateInfo.isAsset())
			{
				Bitmap bmp = null;
				try
				{
					InputStream is = context.getAssets().open(templateInfo.getLocalDir() + "bigthumb.jpg");
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				}
				catch (IOException e)
				{
				}
				// A missing or undecodable asset leaves bmp null and falls back to the default
				// template picture.
				if (bmp != null)
				{
					loadingImage.clearAnimation();
					loadingLayout.setVisibility(View.GONE);
					holder.previewImage.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
				else
				{
					holder.previewImage.setImageResource(R.drawable.puzzle_template_item_default);
				}
			}
			else
			{
				loadPreview(holder.previewImage, bigUrl, thumbUrl, loadingLayout, loadingImage);

			}
			// Registers these views and the activity as listener on the template; the activity's
			// onPicLoaded is empty, so callbacks through it change nothing on this screen.
			templateInfo.setPagerView(holder.previewImage);
			templateInfo.setLoadingImage(loadingImage);
			templateInfo.setFrameTemplatePopLoading(loadingLayout);
			templateInfo.setListener(FrameDownloadedActivity.this);
			// The null check lets the item layout omit this button without crashing.
			if(holder.downloadButton != null){
				holder.downloadButton.setTag(holder);
				holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
				holder.downloadButton.setText(R.string.use_puzzle);
				holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
				holder.downloadButton.setOnClickListener(new DeleteClickListener(this));
			}
			return view;
		}

		/**
		 * The cast requires the image's parent in hair_template_pop_item to be a RelativeLayout;
		 * the sizes are the ones computed in onCreate.
		 */
		private void applyPreviewSize(ImageView imageView)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;
			imageView.setLayoutParams(layoutParams);
		}

		@Override
		public void onResume()
		{
			super.onResume();
		}

		@Override
		public void onPause()
		{
			super.onPause();
		}

		private void loadPreview(ImageView view, String originalUrl, String originalThumbUrl, FrameLayout popLoading, ImageView loadingImage)
		{
			// Without a cache, view or URL it returns before the spinner starts, leaving the
			// loading overlay as it was.
			if (view == null || imageCache == null)
			{
				return;
			}

			String url = originalUrl;
			if (url == null || url.length() == 0)
			{
				return;
			}

			// The MD5 of the URL bytes is the cache key, so the same URL maps to the same cached
			// bitmap.
			String id = MD5Utils.getMD5(url.getBytes());

			if (id == null || id.length() == 0)
			{
				return;
			}

			ImageInfo imageInfo = new ImageInfo();

			imageInfo.setId(id);

			imageInfo.setImageUrl(url);
			imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
			imageInfo.setQuality(100);
			imageInfo.setSample(false);

			// An already cached big image is shown at once and the spinner is never started.
			Bitmap cachedBitmaps = imageCache.getBitmapFromCache(imageInfo.getId());
			if (cachedBitmaps != null)
			{
				view.setBackgroundDrawable(new BitmapDrawable(cachedBitmaps));
			}
			else
			{
				// The spinner starts before any request; each branch below stops it only when an
				// image is available right away.
				startLoadingAnimation(loadingImage, popLoading);
				String thumbUrl = originalThumbUrl;
				if (thumbUrl == null || thumbUrl.length() == 0)
				{
					// Off Wi-Fi with no thumbnail there is nothing to fetch, so the spinner stops
					// and the default picture shows.
					if (!CommonUtils.isWifiConnected(getActivity()))
					{
						loadingImage.clearAnimation();
						popLoading.setVisibility(View.GONE);
						view.setImageResource(R.drawable.puzzle_template_item_default);
						return;
					}
					// Without a thumbnail only the large image is requested, on Wi-Fi.
					thumbUrl = url;
				}

				String thumbId = MD5Utils.getMD5(thumbUrl.getBytes());

				if (thumbId == null || thumbId.length() == 0)
				{
					return;
				}
				ImageInfo thumbImageInfo = new ImageInfo();

				thumbImageInfo.setId(thumbId);

				thumbImageInfo.setImageUrl(thumbUrl);
				thumbImageInfo.setFormat(Bitmap.CompressFormat.JPEG);
				thumbImageInfo.setQuality(100);
				thumbImageInfo.setSample(false);
				// Load the big image only when allowed, otherwise fall back to the thumbnail
				if (CommonUtils.isWifiConnected(getActivity()))
				{
					// The listener is set before loadBitmap so a result that comes later can still
					// reach this view; a non-null return means the image was ready now.
					imageInfo.setListener(new BackgroundImageLoadListener(this, view, loadingImage, popLoading));
					cachedBitmaps = imageCache.loadBitmap(imageInfo);
					if (cachedBitmaps != null)
					{
						loadingImage.clearAnimation();
						popLoading.setVisibility(View.GONE);
						view.setBackgroundDrawable(new BitmapDrawable(cachedBitmaps));
					}
					else
					{
						// While the big image is pending, a cached thumbnail or the default
						// picture fills the view and the spinner keeps running.
						Bitmap cachedThumbs = imageCache.getBitmapFromCache(thumbImageInfo.getId());
						if (cachedThumbs != null)
						{
							view.setImageBitmap(cachedThumbs);
						}
						else
						{
							view.setImageResource(R.drawable.puzzle_template_item_default);
						}
					}
				}
				else
				{

					// Off Wi-Fi only the thumbnail is requested, never the big image.
					thumbImageInfo.setListener(new FrameThumbLoadListener(this, view, loadingImage, popLoading));

					Bitmap bmp = imageCache.loadBitmap(thumbImageInfo);
					if (bmp != null)
					{
						loadingImage.clearAnimation();
						popLoading.setVisibility(View.GONE);
						view.setBackgroundDrawable(new BitmapDrawable(bmp));
					}
					else
					{
						view.setImageResource(R.drawable.puzzle_template_item_default);
					}
				}
			}
		}

	}

	private class PreviewPagerAdapter extends FragmentStatePagerAdapter
	{

		public PreviewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// A fresh fragment each time, bound to the template at that position.
			return new PreviewFragment(templates.get(position));
		}

		@Override
		public int getCount()
		{
			return templates.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

	}

	private void getFrameTemplates()
	{
		// A null cursor returns early and leaves templates unchanged.
		Cursor cursor = MKDataHelper.queryFrameTemplates(getContentResolver());
		if (cursor == null)
		{
			return;
		}
		templates.clear();
		try
		{
			while (cursor.moveToNext())
			{
				// Rows that fromCursor cannot turn into a template are skipped.
				FrameTemplateInfo templateInfo = FrameTemplateDBAdapter.fromCursor(cursor);
				if (templateInfo != null)
				{
					templates.add(templateInfo);
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Closing in finally also runs when a row throws; templates then keeps the rows read
			// before the failure.
			cursor.close();
		}
	}

	private void initGrid()
	{
		if (imageCache == null)
		{
			// Created once and shared: the grid adapter gets it here and PreviewFragment reads the
			// same field.
			imageCache = new RemoteImageCache(this, 0x01, Common.SERVER_DIR, 50);
		}
		// A second call reuses the adapter and points it at the current list.
		if (gridAdapter == null)
		{
			gridAdapter = new DownloadedGridAdapter(this, templates);
			gridAdapter.setImageCache(imageCache);
		}
		else
		{
			gridAdapter.setTemplates(templates);
		}
		// gridView must already be set by initViews.
		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds the same list object as the activity, so the grid and the preview pager agree on
	 * positions.
	 */
	class DownloadedGridAdapter extends BaseAdapter
	{
		final FrameDownloadedActivity activity = FrameDownloadedActivity.this;
		private List<FrameTemplateInfo> templates;

		private LayoutInflater inflater;

		private RemoteImageCache imageCache;

		public DownloadedGridAdapter(Context context, List<FrameTemplateInfo> templates)
		{
			this.inflater = LayoutInflater.from(context);
			this.templates = templates;
		}

		public void setImageCache(RemoteImageCache imageCache)
		{
			this.imageCache = imageCache;
		}

		public void setTemplates(List<FrameTemplateInfo> templates)
		{
			this.templates = templates;
		}

		public int getCount()
		{
			return templates.size();
		}

		/**
		 * Rows are read from templates by position in getView; getItem and getItemId return fixed
		 * values.
		 */
		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent)
		{

			HairTemplateActivity.ThumbViewHolder holder;
			// View-holder pattern: child views are looked up once per inflated row and kept in the
			// tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_word_template_gridview, null);
				holder = new HairTemplateActivity.ThumbViewHolder();
				holder.thumbImage = (ImageView) convertView.findViewById(R.id.template_image);
				holder.downloadButton = (Button) convertView.findViewById(R.id.template_download);
				holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.template_loading_layout);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.template_delete);
				convertView.setTag(holder);
			}
			else
			{
				holder = (HairTemplateActivity.ThumbViewHolder) convertView.getTag();
			}

			// Every bind resets the loading row, button style and delete icon, because a recycled
			// view may carry another row's state.
			holder.loadingLayout.setVisibility(View.GONE);
			holder.downloadButton.setBackgroundResource(R.drawable.btn_delete_word_selector);
			holder.downloadButton.setText(R.string.delete);
			holder.downloadButton.setTextColor(getResources().getColor(R.color.hair_template_tab_normal_color));

			FrameTemplateInfo templateInfo = templates.get(position);
			if (templateInfo != null)
			{
				holder.thumbImage.setTag(templateInfo.getThumbUrl());
				loadThumb(holder.thumbImage, templateInfo);

				// Listeners are re-created with the current position on each bind, so a recycled
				// view never reports the row it showed before.
				holder.thumbImage.setOnClickListener(new ThrottledClickListener(this, position));

				holder.downloadButton.setTag(holder);
				holder.downloadButton.setOnClickListener(new SelectItemClickListener(this, position));
				holder.deleteIcon.setVisibility(View.GONE);
				holder.deleteIcon.setOnClickListener(new SelectItemAltClickListener(this, position));
			}

			return convertView;
		}

		private void loadThumb(ImageView imageView, FrameTemplateInfo templateInfo)
		{
			if (imageView == null)
			{
				return;
			}
			// Bundled templates load icon.jpg from their asset folder; a failed read leaves the
			// view as it was.
			if (templateInfo.isAsset())
			{
				Bitmap bmp = null;
				try
				{
					InputStream is = context.getAssets().open(templateInfo.getLocalDir() + "icon.jpg");
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				}
				catch (IOException e)
				{
				}
				if (bmp != null)
				{
					imageView.setImageBitmap(bmp);
				}
			}
			else
			{
				// Remote thumbnails need the cache passed in setImageCache.
				if (imageCache == null)
				{
					return;
				}

				String url = templateInfo.getThumbUrl();
				if (url == null || url.length() == 0)
				{
					return;
				}

				String id = MD5Utils.getMD5(url.getBytes());

				if (id == null || id.length() == 0)
				{
					return;
				}
				templateInfo.setListView(imageView);
				ImageInfo imageInfo = new ImageInfo();

				imageInfo.setId(id);

				imageInfo.setImageUrl(url);
				imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
				imageInfo.setQuality(100);
				imageInfo.setSample(false);

				// The listener is set before loadBitmap so a late result can reach this view; a
				// non-null return is shown at once.
				imageInfo.setListener(new ImageViewLoadListener(this, imageView));

				Bitmap cached = imageCache.loadBitmap(imageInfo);
				if (cached != null)
				{
					imageView.setImageBitmap(cached);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{
		// With three templates, page 0 hides the left arrow, page 2 hides the right and page 1
		// shows both; a single template hides both.
		if (pos == 0)
		{
			leftArrow.setVisibility(View.GONE);
		}
		else
		{

			leftArrow.setVisibility(View.VISIBLE);
		}
		if (pos == templates.size() - 1)
		{
			rightArrow.setVisibility(View.GONE);

		}
		else
		{

			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPicLoaded(FrameTemplateInfo templateInfo, Bitmap bmp, ImageView imageView, ImageView loadingImage, ImageView loadingOverlayImage, FrameLayout loadingLayout)
	{
	}

	/**
	 * Result code 1 with the "template_id" extra, then finish, which plays the slide-out
	 * animation.
	 */
	private void returnTemplateId(int templateId)
	{

		Intent data = new Intent();
		data.putExtra("template_id", templateId);
		setResult(1, data);
		finish();
	}

	final void onTemplateSelected(int position)
	{
		// The grid position itself is sent as template_id.
		returnTemplateId(position);
	}

	private void startLoadingAnimation(ImageView loading, FrameLayout loadingPopLayout)
	{

		// The overlay is made visible before the rotation starts on the spinner image.
		loadingPopLayout.setVisibility(View.VISIBLE);
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
		/* 设置插补器，这里为线性插补器 */
		rotateAnimation.setInterpolator(new LinearInterpolator());
		loading.startAnimation(rotateAnimation);
	}
	
	final void showDeleteDialog(){
		// The popup is built and wired once; later calls re-show the same instance.
		if(deletePopup == null){
			View deleteView = View.inflate(this, R.layout.delete_dialog, null);
			// Full-screen and focusable (last argument true); touch events on the popup go first
			// to DismissTouchListener.
			deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			deletePopup.setOutsideTouchable(true);
			deletePopup.setAnimationStyle(android.R.style.Animation_Toast);
			deletePopup.setTouchInterceptor(new DismissTouchListener(this));
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			((ImageView)deleteView.findViewById(R.id.close)).setOnClickListener(new DismissClickListener(this));
			
			((TextView)deleteView.findViewById(R.id.cancel)).setOnClickListener(new DismissOtherClickListener(this));
			
			((TextView)deleteView.findViewById(R.id.confirm)).setOnClickListener(new DeleteFrameClickListener(this));
		}else{
			// Re-shows the popup built on the first call, centred on the window's decor view.
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
}
