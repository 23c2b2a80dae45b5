/*
 * Presents the promotional hair templates from Config as pages in a ViewPager. Each page shows a
 * thumbnail already saved under PROMOTION_THUMB_PATH, named by the MD5 of its URL, together with
 * the template name. startCameraCapture opens ArcCamera with action type 8 and the hair template
 * id. On the first camera use, when a camera fix is needed, it first opens CameraFixActivity under
 * request 263. onActivityResult then continues to ArcCamera from that screen's result.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.util.ArrayList;
import java.util.List;

public class ModelingPromotionActivity extends BaseActivity {

	private RelativeLayout pagerLayout;
	ViewPager viewPager;
	/**
	 * Sent as extra_hair_template_id in both camera launch paths; stays 0 unless set from outside
	 * this class.
	 */
	int hairTemplateId = 0;

	/**
	 * 300:225 is a 4:3 width-to-height ratio used to size each page image.
	 */
	private int IMAGE_RATIO_WIDTH = 300;
	private int IMAGE_RATIO_HEIGHT = 225;
	private int pageWidth;
	private int pageHeight;

	private int pageCount = 0;
	private List<HairTemplateInfo> hairTemplates = new ArrayList<HairTemplateInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}

		// With a null or empty list the activity sets result 518 and requests finish, but
		// execution continues, so the layout is still inflated with pageCount 0.
		hairTemplates = Config.getInstance().getPromotionHairs();
		if (hairTemplates != null && !hairTemplates.isEmpty()) {
			pageCount = hairTemplates.size();
		} else {
			setResult(518);
			finish();
		}

		getImageWidthAndheight();

		setContentView(R.layout.modeling_promotion_activity);
		initViews();
    }

	/**
	 * Worked example: a 1080 px screen with a 30 px pager_margin gives pageWidth 1080 - 60 = 1020
	 * and pageHeight 1020 * 225 / 300 = 765. Multiplying before the integer division keeps
	 * precision.
	 */
	private void getImageWidthAndheight() {
        pageWidth = PxDpTransformer.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.pager_margin) * 2;
        pageHeight = (pageWidth * IMAGE_RATIO_HEIGHT) / IMAGE_RATIO_WIDTH;
	}

	@Override
	public void finish() {
		super.finish();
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

		// 263 is the CameraFixActivity request. Any result other than 3 opens the camera,
		// including a cancel (0), and marks the first camera use as done.
		if (requestCode == 263) {
            if (resultCode != 3) {
                // 关闭向导的时候会打开相机
                Config.getInstance().setFirstCamera(false);

                // Carries the same extras as the direct path in startCameraCapture, so the camera
                // sees no difference between the two routes.
                Intent intent = new Intent(ModelingPromotionActivity.this,
                        ArcCamera.class);
                intent.putExtra("extra_is_from_promotion_modeling",
                        true);
                intent.putExtra("action_type", 8);
                intent.putExtra("need_auto_save",Config.getInstance().isAutoSave());
                intent.putExtra("extra_hair_template_id", hairTemplateId);
                startActivityForResult(intent,
                        261);
            }
			// Other request codes, such as the camera's 261, get no handling beyond the
			// superclass.
			return;
		}
	}

	private void initViews() {
		pagerLayout = (RelativeLayout) findViewById(R.id.pager_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PromotionPagerAdapter());
		// With the limit equal to the page count, every page stays instantiated once created;
		// ViewPager raises a limit below 1 to 1.
		viewPager.setOffscreenPageLimit(pageCount);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.page_margin));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		pagerLayout
				.setOnTouchListener(new ModelingPromotionTouchListener(this));

		ImageView closeImg = (ImageView) findViewById(R.id.close_button);
		closeImg.setOnClickListener(new ModelingPromotionBackClickListener(this));

		TextView ignorePromotion = (TextView) findViewById(R.id.ignore_text);
		ignorePromotion.setOnClickListener(new ModelingPromotionPassClickListener(this));
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Redraws the enclosing layout on every scroll frame so it follows the pager's
			// movement.
			if (pagerLayout != null) {
				pagerLayout.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

    /**
     * Builds each page from hairTemplates, indexed by pager position; pageCount comes from the
     * same list.
     */
    class PromotionPagerAdapter extends PagerAdapter {
        final ModelingPromotionActivity activity = ModelingPromotionActivity.this;

        private PromotionPagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // For an out-of-range position, a null template, a blank thumbnail URL or an
            // undecodable file, null is returned and no view is added, so that slot shows nothing.
            if (position >= hairTemplates.size()) {
                return null;
            }

            HairTemplateInfo ht = hairTemplates.get(position);
            if (ht == null) {
                return null;
            }

            String promotionthumburl = hairTemplates.get(position)
                    .getPromotionthumburl();

            if (promotionthumburl == null || promotionthumburl.length() == 0) {
                return null;
            }

            // The thumbnail must already be on disk; its file name is the MD5 of the URL's bytes
            // in the platform default charset.
            String scanPath = Common.PROMOTION_THUMB_PATH + "/"
                    + MD5Utils.getMD5(promotionthumburl.getBytes());
            if (scanPath == null || scanPath.length() == 0) {
                return null;
            }

            // Decodes the full-size file every time a page is instantiated.
            Bitmap bm = BitmapFactory.decodeFile(scanPath);
            if (bm == null) {
                return null;
            }

            LinearLayout page = (LinearLayout) LayoutInflater.from(
                    ModelingPromotionActivity.this).inflate(
                    R.layout.modeling_promotion_page, null);
            ImageView picture = (ImageView) page.findViewById(R.id.big_pic);
            TextView modelingName = (TextView) page
                    .findViewById(R.id.modeling_name);
            // Fixed size from getImageWidthAndheight, so every picture shares the 4:3 box
            // regardless of the bitmap's own size.
            LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(
                    pageWidth, pageHeight);
            picParams.gravity = Gravity.CENTER;
            picture.setLayoutParams(picParams);
            picture.setImageBitmap(bm);

            String name = hairTemplates.get(position).getName();

            if (modelingName != null && name != null && name.length() != 0) {
                modelingName.setText(name);
            }

            container.addView(page);

            // The listener receives the adapter and this page's template.
            picture.setOnClickListener(new ModelingPromotionThumbClickListener(this, ht));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((ImageView) view);
        }
    }

	/**
	 * Refuses to continue without an SD card, showing a toast. Otherwise it records action type 8
	 * on the application and launches the camera, first going through CameraFixActivity when this
	 * is the first camera use and a fix is needed.
	 */
	final void startCameraCapture() {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(this,
					getResources().getString(R.string.err_no_sdcard));
			return;
		}

		MyApplication app = (MyApplication) getApplication();
		app.setActionType(8);
		Config config = Config.getInstance();
		Intent intent;
		if (config.isFirstCamera() && CommonUtils.isCameraFixNeeded()) {
            intent = new Intent(this, CameraFixActivity.class);
            // The outcome arrives in onActivityResult under 263, which opens the camera
            // afterwards.
            startActivityForResult(intent, 263);
		} else {
            intent = new Intent(this, ArcCamera.class);
            intent.putExtra("action_type",
                    8);
            intent.putExtra("extra_is_from_promotion_modeling",
                    true);
            intent.putExtra("need_auto_save",Config.getInstance().isAutoSave());
            intent.putExtra("extra_hair_template_id", hairTemplateId);
            startActivityForResult(intent,
                    261);
		}
	}
	
	
}
