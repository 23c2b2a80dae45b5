/*
 * Shows a grid of downloaded templates and lets the user preview them in a full-screen pager and
 * pick one. The templates come from a content-resolver query, and built-in asset templates are
 * left out. Image URLs have every "#num#" replaced by the "template_num" intent extra, and images
 * are fetched through one RemoteImageCache keyed by the MD5 of that resolved URL. onCreate must
 * run initViews, getTemplates and setupGrid in that order, because setupGrid needs both the grid
 * view and the filled list. The preview popup is built on the first showPreview call, and its
 * fragments hand their views to the template so that onPicLoaded can swap the loading spinner for
 * the large image.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.HairTemplateActivity;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.TemplateDBAdapter;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the page listener that shows or hides the preview arrows, and as the TemplatePicListener
 * that each preview fragment registers on its template.
 */
public class PuzzleDownloadedActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TemplateInfo.TemplatePicListener {

    /**
     * Preview image size in pixels, set once in onCreate. Every TemplatePreviewFragment reads it
     * through applyThumbSize, and the height is always 4/3 of the width.
     */
    private int thumbWidth;
    private int thumbHeight;
    private GridView templateGrid;
    TemplateGridAdapter gridAdapter;
    
    /**
     * Stays null until the first showPreview call, so the null check also tells whether the popup
     * and pager have been built yet.
     */
    View popView;
    ViewPager popPager;
    private PuzzleDownloadedActivity.TemplatePagerAdapter pagerAdapter;
    private ImageView leftArrow;
    private ImageView rightArrow;

    /**
     * One cache serves both the grid thumbnails and the preview fragments, which read it through
     * their activity reference. It is created in setupGrid.
     */
    private RemoteImageCache imageCache;
    
    View blankView;
    
    /**
     * The grid adapter holds this same list by reference, and the pager adapter reads it on every
     * call. getTemplates clears and refills it in place, so both adapters see the new contents
     * without being handed a new list.
     */
    List<TemplateInfo> templates = new ArrayList<TemplateInfo>();

    int selectedIndex = -1;
    private int templateNum = 0;
    
    /**
     * Built on the first showDeleteDialog call and reused by every later call.
     */
    PopupWindow deletePopup = null;
    long lastClickTime = 0;
    long previousClickTime = 0;
    /**
     * Read from the "template_id" intent extra, which defaults to 0 when absent.
     */
    int templateId;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The preview pages are not restored: they need this activity and its templates.
        super.onCreate(null);
        // With saved state the activity sets result 513 and finishes before setContentView runs,
        // so no view field is set up. The return stops the rest of onCreate from running on those
        // unset fields.
        if (savedInstanceState != null) {
            setResult(513);
            this.finish();
            return;
        }
        setContentView(R.layout.puzzle_downloaded_activity);
        // The width is 540/720 of the screen width and the height is 4/3 of that width. For
        // example, a 1080 px screen gives (int)(1080 / 720f * 540) = 810 for the width and
        // (int)(810 / 3f * 4) = 1080 for the height.
        thumbWidth = (int) (PxDpTransformer.getScreenWidth(this) / 720f * 540);
        thumbHeight = (int) (thumbWidth / 3f * 4);
        // This value replaces "#num#" in every thumbnail and preview URL through resolveUrl. It
        // defaults to 0 when the extra is absent.
        templateNum = getIntent().getIntExtra("template_num", 0);
        templateId =  getIntent().getIntExtra("template_id", 0);
        initViews();
        getTemplates();
        setupGrid();
        // The empty-state view is chosen only here, once, from the count loaded at creation.
        if (gridAdapter.getCount() == 0) {
        	blankView.setVisibility(View.VISIBLE);
        } else {
        	blankView.setVisibility(View.GONE);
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
	public void onBackPressed() {
		// Back first closes an open preview, and only leaves the activity when no preview is
		// showing.
		if (popView != null && popView.isShown()) {
			popView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The arrows are hidden at the two ends of the list. With a single template, position 0 is
        // also the last position, so both arrows are hidden.
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (position == templates.size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
    
	/**
	 * 获取模板大图后，将加载动画去掉并显示模板大图
	 */
	@Override
	public void onPicLoaded(TemplateInfo template, Bitmap bitmap, final ImageView thumbView, ImageView hairTemplatePopImage, ImageView imageView, FrameLayout puzzleTemplatePopLoading) {
		// The views come from TemplatePreviewFragment.onCreateView, which stores them on the
		// template. If any of them is missing the bitmap is dropped.
		if (thumbView == null || template == null || imageView == null || puzzleTemplatePopLoading == null || hairTemplatePopImage == null ) {
			return;
		}
		// thumbView carries the resolved thumb URL as its tag, set in getView. If a recycled grid
		// cell now shows another template, the URLs no longer match and the bitmap is ignored.
		if (hairTemplatePopImage.getTag() == null || !((String) thumbView.getTag()).equals(resolveUrl(template.getThumbUrl()))) {
            return;
        } else {
        	// loadPreviewImage puts placeholders in the foreground image and the real picture in
        	// the background. The foreground is cleared first so the placeholder does not draw on
        	// top of the loaded image.
        	hairTemplatePopImage.setImageBitmap(null);
        	hairTemplatePopImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        	imageView.clearAnimation();
        	puzzleTemplatePopLoading.setVisibility(View.GONE);
        }
	}

    /**
     * Only finds the grid and the empty-state view. The preview popup is set up later, in
     * initPopView.
     */
    private void initViews() {
        bindBackButton();
        templateGrid = (GridView) findViewById(R.id.puzzle_downloaded_gridview);
        blankView = findViewById(R.id.blank_download);
    }

    private void bindBackButton(){
        findViewById(R.id.btn_back).setOnClickListener(new PuzzleDownloadedFinishListener(this));
    }

    @SuppressWarnings("deprecation")
	private void initPopView() {
        popView = findViewById(R.id.puzzle_downloaded_pop);
        popPager = (ViewPager) popView.findViewById(R.id.hair_template_pop_pager);
        pagerAdapter = new PuzzleDownloadedActivity.TemplatePagerAdapter(getSupportFragmentManager());
        if (popPager != null) {
            popPager.setAdapter(pagerAdapter);
            popPager.setOnPageChangeListener(this);
            popPager.setOffscreenPageLimit(1);
        }
        popView.findViewById(R.id.hair_template_pop_cancle).setOnClickListener(new PuzzleDownloadedHideBarListener(this));
        leftArrow = (ImageView) popView.findViewById(R.id.hair_template_pop_left);
        leftArrow.setOnClickListener(new PuzzleDownloadedPrevListener(this));
        rightArrow = (ImageView) popView.findViewById(R.id.hair_template_pop_right);
        rightArrow.setOnClickListener(new PuzzleDownloadedNextListener(this));
    }

    /**
     * Positions outside the list are ignored, so an empty list never opens the popup.
     */
    final void showPreview(int position) {
        if (position < 0 || position >= templates.size()) {
            return;
        }
        if (popView == null) {
            initPopView();
        }
        // setCurrentItem to the page already shown does not call onPageSelected, so the end arrows
        // are hidden here directly.
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        }
        if (position == templates.size() - 1) {
            rightArrow.setVisibility(View.GONE);
        }
        // The pager adapter returns POSITION_NONE for every page, so this call rebuilds every page
        // from the current list before jumping to the position.
        pagerAdapter.notifyDataSetChanged();
        popPager.setCurrentItem(position);
        popView.setVisibility(View.VISIBLE);
    }

	private void getTemplates() {
        // 获取已下载的模板列表
		Cursor cursor = null;
		// If the query returns null the list keeps its previous contents, which is empty on the
		// first call.
		cursor = MKDataHelper.queryNonPromotionTemplates(getContentResolver());
		if (cursor != null) {
			templates.clear();
			// Any exception ends the reading early and keeps the templates added so far. The
			// finally block closes the cursor on every path.
			try {
				while (cursor.moveToNext()) {
					TemplateInfo template = TemplateDBAdapter.fromCursor(cursor);
					// the built-in templates come with the app: they are not downloaded and stay
					if (template != null && !template.isAsset()) {
						templates.add(template);
					}
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
    }

    private void setupGrid() {
        // The cache and the adapter are created only once. A later call just points the existing
        // adapter at the list again and refreshes the grid.
        if (imageCache == null) {
            imageCache = new RemoteImageCache(this,
                    1,
                    Common.SERVER_DIR,
                    50);
        }
        if (gridAdapter == null) {
            gridAdapter = new TemplateGridAdapter(this, templates, templateNum);
            gridAdapter.setImageCache(imageCache);
        } else {
            gridAdapter.setTemplates(templates);
        }
        templateGrid.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

	/**
	 * The first call inflates the dialog, shows it and attaches its listeners. Later calls show
	 * the same window again without rebinding anything.
	 */
	final void showDeleteDialog() {
		if (deletePopup == null) {
			View layout = View.inflate(this, R.layout.delete_dialog, null);
			// The window fills the screen and takes focus. The touch interceptor gets touches
			// before the window handles them, and outside touches are delivered because
			// setOutsideTouchable is on.
			deletePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			deletePopup.setOutsideTouchable(true);
			deletePopup.setAnimationStyle(android.R.style.Animation_Toast);
			deletePopup.setTouchInterceptor(new PuzzleDownloadedTouchListener(this));
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			ImageView closeButton = (ImageView) layout.findViewById(R.id.close);
			closeButton.setOnClickListener(new PuzzleDownloadedDismissListener(this));
			
			TextView cancleText = (TextView) layout.findViewById(R.id.cancel);
			cancleText.setOnClickListener(new PuzzleDownloadedCancelListener(this));
			
			TextView comfirmText = (TextView) layout.findViewById(R.id.confirm);
			comfirmText.setOnClickListener(new PuzzleDownloadedDeleteListener(this));
		} else {
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Makes the overlay visible, then spins the loading image with a linear interpolator so the
	 * rotation keeps a steady speed. Callers stop it with clearAnimation and by hiding the
	 * overlay.
	 */
	private void startLoadingAnimation(ImageView loadingImage, FrameLayout loadingLayout) {
		loadingLayout.setVisibility(View.VISIBLE);
    	Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
    	LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingImage.startAnimation(loadingAnimation);
	}
    final void selectTemplate(int index) {
    	returnTemplateId(index);
    }
    
    /**
     * Ends the activity with result code 1. The "template_id" extra holds the index passed in.
     */
    private void returnTemplateId(int index) {
    	Intent intent = new Intent();
    	intent.putExtra("template_id", index);
    	setResult(1, intent);
    	finish();
    }
    
    /**
     * The activity field is the enclosing instance, so listener objects built with this adapter
     * can reach the activity through it.
     */
    class TemplateGridAdapter extends BaseAdapter {
        final PuzzleDownloadedActivity activity = PuzzleDownloadedActivity.this;

        private RemoteImageCache imageCache;
        private LayoutInflater inflater;
        private List<TemplateInfo> templates;

        public TemplateGridAdapter(Context context, List<TemplateInfo> templates, int templateNum) {
            this.inflater = LayoutInflater.from(context);
            // The list is stored by reference, so changes made by getTemplates show up without a
            // copy being made.
            this.templates = templates;
        }

        public void setImageCache(RemoteImageCache imageCache) {
            this.imageCache = imageCache;
        }

        public void setTemplates(List<TemplateInfo> templates) {
            this.templates = templates;
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HairTemplateActivity.ThumbViewHolder holder = null;
            // Cells are recycled: a new view gets a fresh ThumbViewHolder stored as its tag, and a
            // reused view gets its holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hair_template_item, null);
                holder = new HairTemplateActivity.ThumbViewHolder();
                holder.thumbImage = (ImageView) convertView.findViewById(R.id.template_image);
                holder.downloadButton = (Button) convertView.findViewById(R.id.template_download);
                holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.template_loading_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.template_name);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.template_lock);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.template_delete);
                convertView.setTag(holder);
            } else {
                holder = (HairTemplateActivity.ThumbViewHolder) convertView.getTag();
            }
            // Each state is set again on every bind, because a recycled view may still show
            // another position's state.
            holder.titleText.setVisibility(View.GONE);
            holder.downloadButton.setBackgroundResource(R.drawable.btn_delete_template_selector);
            holder.downloadButton.setText(R.string.delete);
            holder.downloadButton.setTextColor(getResources().getColor(R.color.hair_template_tab_normal_color));
            TemplateInfo template = templates.get(position);
			// 已下载模板不显示任何遮罩
			holder.statusIcon.setVisibility(View.GONE);
            
			// 加载/注册侦听
            if (template != null) {
                // Both tags are set to the resolved thumb URL before loading starts, so later
                // callbacks can check that the cell still belongs to this template.
                holder.thumbImage.setTag(resolveUrl(template.getThumbUrl()));
                holder.loadingLayout.setTag(resolveUrl(template.getThumbUrl()));
                loadThumb(holder.thumbImage, template);
				// The listeners are rebuilt on every bind so they carry the current position and
				// not that of an earlier binding.
				holder.thumbImage.setOnClickListener(new PuzzleDownloadedThrottleClickListener(this, position));

				// 设置按钮侦听
				holder.downloadButton.setTag(holder);
                holder.downloadButton.setOnClickListener(new PuzzleDownloadedSelectListener(this, template, position));
                // 设置删除按钮侦听
                holder.deleteIcon.setVisibility(View.GONE);
                holder.deleteIcon.setOnClickListener(new PuzzleDownloadedPageListener(this, position));
            }
            return convertView;
        }
        
        /**
         * Does nothing until setImageCache has run. A bitmap already available from loadBitmap is
         * shown at once; a null result leaves the cell as it is, and the ImageInfo carries a
         * listener built with the same ImageView.
         */
        private void loadThumb(ImageView thumb, TemplateInfo template) {
            if (thumb != null && imageCache != null) {
                String url = resolveUrl(template.getThumbUrl());
                // The cache key is the MD5 of the resolved URL, so a null or empty URL gives no
                // key and no load.
                String checkCode = (url == null || url.length() == 0) ? null : MD5Utils.getMD5(url.getBytes());
                if (checkCode != null && checkCode.length() != 0) {
                    template.setListView(thumb); // 给图片加载侦听，图片加载成功后获取列表中的ImageView
                    ImageInfo imageInfo = new  ImageInfo();
                    imageInfo.setId(checkCode);
                    imageInfo.setImageUrl(url);
                    imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
                    imageInfo.setQuality(100);
                    imageInfo.setSample(false);
                    imageInfo.setListener(new PuzzleDownloadedImageLoadListener(this, thumb));
                    Bitmap bm = imageCache.loadBitmap(imageInfo);
                    if (bm != null) {
                        thumb.setImageBitmap(bm);
                    }
                }
            }
        }
    }

    /**
     * Null comes back as null, and every "#num#" is replaced. For example, with templateNum 4,
     * "a/#num#/b.jpg" becomes "a/4/b.jpg".
     */
    private String resolveUrl(String url) {
    	if (url == null) {
    		return null;
    	}
        return url.replace("#num#", "" + templateNum);
    }

    private class TemplatePagerAdapter extends FragmentStatePagerAdapter {
        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment bound to this activity and to the template at that
            // position.
            return new PuzzleDownloadedActivity.TemplatePreviewFragment(PuzzleDownloadedActivity.this, templates.get(position));
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all
            // pages, so changes to the list always reach the pager.
            return POSITION_NONE;
        }

    }

    @SuppressLint("ValidFragment")
	public static class TemplatePreviewFragment extends Fragment {
        final PuzzleDownloadedActivity activity;
        /**
         * The constructor takes arguments, so the system cannot recreate this fragment from saved
         * state by itself.
         */
        public TemplatePreviewFragment(PuzzleDownloadedActivity activity, TemplateInfo template) {
            super();
            this.activity = activity;
            this.template = template;
        }

        /**
         * Both URLs are resolved once per fragment and reused if its view is created again.
         */
        TemplateInfo template;
        private String bigThumbUrl;
        private String thumbUrl;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Besides building the view, registers the preview image, the spinner image and the
            // overlay on the template, and sets the activity as its listener, so onPicLoaded can
            // find them.
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hair_template_pop_item, container, false);
            HairTemplateActivity.PreviewViewHolder holder = new HairTemplateActivity.PreviewViewHolder();
            holder.previewImage = (ImageView) root.findViewById(R.id.hair_template_pop_image);
            holder.downloadFailedLayout = (LinearLayout) root.findViewById(R.id.hair_template_pop_download_failed);
            holder.downloadButton = (Button) root.findViewById(R.id.hair_template_pop_download);
            holder.downloadingLayout = (RelativeLayout) root.findViewById(R.id.downloading_layout);
            holder.progressBar = (ProgressBar) root.findViewById(R.id.downloading_progress_bar);
            holder.progressText = (TextView) root.findViewById(R.id.downloading_progress);
            holder.cancelButton = (Button) root.findViewById(R.id.downloading_cancel);
            // The size is applied before any image loads, so placeholders and final images share
            // the 3:4 box.
            applyThumbSize(holder.previewImage);
            FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.hair_template_pop_loading);
            ImageView loadingImage = (ImageView) root.findViewById(R.id.hair_loading_image);
            if (bigThumbUrl == null) {
                bigThumbUrl = activity.resolveUrl(template.getBigThumbUrl());
            }
            if (thumbUrl == null) {
                thumbUrl = activity.resolveUrl(template.getThumbUrl());
            }
            holder.previewImage.setTag(bigThumbUrl);
            loadPreviewImage(holder.previewImage, bigThumbUrl, thumbUrl, frameLayout, loadingImage);
            template.setPagerView(holder.previewImage);
            template.setLoadingImage(loadingImage);
            template.setPuzzleTemplatePopLoading(frameLayout);
            template.setListener(activity);
            if(holder.downloadButton != null) {
                holder.downloadButton.setTag(holder);
                holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
                holder.downloadButton.setText(R.string.use_puzzle);
                holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                holder.downloadButton.setOnClickListener(new PuzzleDownloadedItemClickListener(this));
            }
            return root;
        }
        

        private void applyThumbSize(ImageView previewImage) {
            // The cast requires the preview image to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            params.width = activity.thumbWidth;
            params.height = activity.thumbHeight;
            previewImage.setLayoutParams(params);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

		@SuppressWarnings("deprecation")
		private void loadPreviewImage(ImageView previewImage, String bigThumbUrl, String thumbUrl, FrameLayout frameLayout, ImageView loadingImage) {
			if (previewImage == null || activity.imageCache == null) {
				return;
			}
			String url = bigThumbUrl;
			// The cache key is the MD5 of the resolved large-image URL. Without a URL the method
			// returns before any spinner starts.
			String checkcode = (url == null || url.length() == 0) ? null : MD5Utils.getMD5(url.getBytes());
			if (checkcode == null || checkcode.length() == 0) {
				return;
			}

			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setId(checkcode);
			imageInfo.setImageUrl(url);
			imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
			imageInfo.setQuality(100);
			imageInfo.setSample(false);

			// 以 checkcode 为 key，判断是否有本地缓存
			Bitmap cached = activity.imageCache.getBitmapFromCache(imageInfo.getId());
			if (cached != null) {
				previewImage.setBackgroundDrawable(new BitmapDrawable(cached));
				return;
			}
			activity.startLoadingAnimation(loadingImage, frameLayout);
			// Without a thumbnail URL the method returns with the spinner still running.
			if (thumbUrl == null || thumbUrl.length() == 0) {
				return;
			}
			String checkcodeThumb = (thumbUrl == null || thumbUrl.length() == 0) ? null : MD5Utils.getMD5(thumbUrl.getBytes());
			if (checkcodeThumb == null || checkcodeThumb.length() == 0) {
				return;
			}
			
			ImageInfo imageInfoThumb = new ImageInfo();
			imageInfoThumb.setId(checkcodeThumb);
			imageInfoThumb.setImageUrl(thumbUrl);
			imageInfoThumb.setFormat(Bitmap.CompressFormat.JPEG);
			imageInfoThumb.setQuality(100);
			imageInfoThumb.setSample(false);

			// Off Wi-Fi only the thumbnail is requested, and the method returns before the large
			// image is asked for.
			if (!CommonUtils.isWifiConnected(getActivity())) {
				// 加载 thumb
				imageInfoThumb.setListener(new PuzzleDownloadedImageListener(this, previewImage, loadingImage, frameLayout));
				Bitmap bitmapThumb = activity.imageCache.loadBitmap(imageInfoThumb);
				// 若已有缩略图则显示，否则显示默认图
				if (bitmapThumb != null) {
					// The thumbnail was already available, so the spinner is stopped and the
					// thumbnail becomes the final background image.
					loadingImage.clearAnimation();
					frameLayout.setVisibility(View.GONE);
					previewImage.setBackgroundDrawable(new BitmapDrawable(bitmapThumb));
				} else {
					previewImage.setImageResource(R.drawable.puzzle_template_item_default);
				}
				return;
			}
			// 加载原图
			imageInfo.setListener(new PuzzleDownloadedAnimImageListener(this, previewImage, loadingImage, frameLayout));
			// A non-null result is shown at once and the spinner stops. A null result leaves the
			// spinner running, with a placeholder shown below.
			Bitmap bitmap2 = activity.imageCache.loadBitmap(imageInfo);
			if (bitmap2 != null) {
				loadingImage.clearAnimation();
				frameLayout.setVisibility(View.GONE);
				previewImage.setBackgroundDrawable(new BitmapDrawable(bitmap2));
			} else {
				// 原图未就绪时先显示已缓存的缩略图
				Bitmap bitmapThumb = activity.imageCache.getBitmapFromCache(imageInfoThumb.getId());
				if (bitmapThumb != null) {
					// The placeholder goes into the foreground image, which onPicLoaded clears
					// before it sets the large image as the background.
					previewImage.setImageBitmap(bitmapThumb);
				} else {
					previewImage.setImageResource(R.drawable.puzzle_template_item_default);
				}
			}

		}
    }    
}
