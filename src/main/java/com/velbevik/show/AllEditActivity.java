/*
 * Central photo-editing screen: it shows the current picture in a FaceView and opens one child
 * editing screen per tool. The working bitmap is passed to each child through the application's
 * temp cache, and the child's result is picked up from that cache again. Listener objects built in
 * initViews and initTitleBar hold this activity and call its package-private open methods. When a
 * child returns RESULT_OK, onActivityResult reloads the picture, takes the face id and points it
 * returned, and sets a flag for that tool. reportSaveEvents later turns those flags into analytics
 * events.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;
import com.umeng.analytics.MobclickAgent;

/**
 * 美容主界面
 *
 */
public class AllEditActivity extends BaseActivity implements FaceView.OnPointSelectListener{

	private RelativeLayout titleBar;
	private FrameLayout workspace;
	FaceView faceView;
	private LinearLayout bottomBar;
	
	
	/**
	 * 从上个界面传进来的参数
	 */
	private String imagePath;
	/**
	 * Forwarded unchanged to the share screen as need_auto_save.
	 */
	private boolean needAutoSave = true;
	/** 是否是第三方app调用图片编辑SDK */
	private boolean thirdPartyMode = false;
	
	ImageLoader imageLoader;
	
	ComplexGestureDetector gestureDetector ;
	
	/** 加载文件时候的dialog */
	Dialog loadingDialog;
	
	/**
	 * bitmap is the picture shown in faceView; editBitmap is a separate mutable ARGB_8888 copy,
	 * and that copy is what each child screen receives.
	 */
	Bitmap bitmap = null;
	Bitmap editBitmap = null;
	
	/**
	 * Face data passed to the face-related tools and replaced by the values each of those tools
	 * returns.
	 */
	private int faceId = 0;
	/**
	 * Replaced in onCreate by the intent's int array, which is null when the intent carries no
	 * points extra.
	 */
	private int[] points = new int[190];

	/**
	 * Each flag is set once when its tool returns RESULT_OK and is not cleared in this class;
	 * reportSaveEvents reads them.
	 */
	private boolean beauty02Edited = false;
	private boolean beauty01Edited = false;
	private boolean wordsEdited = false;
	private boolean mosaicEdited = false;
	private boolean makeupEdited = false;
	private boolean hairEdited = false;
	private boolean filterEdited = false;
	
	/**
	 * 初始化界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_edit_activity);
		
		// initViews already calls loadImage, before faceId and points are read from the intent;
		// the picture's path, its fallback when the temp cache is empty, is read first.
		imagePath = getIntent().getStringExtra("filename");
		initViews();
		
		// Defaults to 0 when the caller passed no face id.
		faceId = getIntent().getIntExtra("faceid", 0);
		points = getIntent().getIntArrayExtra("points");
		MyGestureDetector gestureListener = new MyGestureDetector(faceView);
		gestureDetector = new ComplexGestureDetector(this,	gestureListener);
		// Touches on the picture go to AllEditTouchListener, which can reach this activity and its
		// gestureDetector.
		faceView.setOnTouchListener(new AllEditTouchListener(this));
		
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		return;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		return;
	}
	
	/**
	 * The base class has already applied its slide transition; this call replaces it for every
	 * request except share (262), which keeps the slide.
	 */
	@Override
	public void startActivityForResult(Intent intent , int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// 打开分享界面时保留基类的切换动画
		if( requestCode !=  262 ){
			overridePendingTransition(-1, -1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// super runs first, but RESULT_OK (-1) matches none of the base class's relay codes, so
		// the base does not finish here. Request 290 and share 262 are not in this list and get no
		// reload.
		if(((requestCode == 306) ||(requestCode == 307)||(requestCode == 308)||(requestCode == 309)||(requestCode == 310)||(requestCode == 257)||(requestCode == 281)) && resultCode == RESULT_OK){
			// With no result intent, the previous face id and points are kept; an intent without
			// these extras sets faceId to 0 and points to null.
			if(data != null){
				faceId  = data.getIntExtra("faceid", 0);
				points = data.getIntArrayExtra("points");
			}
			// The child has put its edited bitmap in the temp cache, so loadImage shows it and
			// makes a new editable copy.
			try{
				
				loadImage();
			}catch(Exception e){
				// 513 is one of the codes BaseActivity relays, so the failure also closes each
				// earlier screen that passes it on.
				setResult(513);
				finish();
				return;
			}
			
			// 306 comes from openSkinBeauty and sets beauty02Edited, while 307 from openFaceBeauty
			// sets beauty01Edited.
			if(requestCode == 306){
				beauty02Edited = true;
			}
			if(requestCode == 307){
				beauty01Edited = true;
			}
			if(requestCode == 308){
				wordsEdited = true;
			}
			if(requestCode == 309){
				mosaicEdited = true;
			}
			if(requestCode == 310){
				filterEdited = true;
			}
			if(requestCode == 257){
				makeupEdited = true;
			}
			if(requestCode == 281){
				hairEdited = true;
			}
		}
	}

	@Override
	public void onPointSelected(int index) {
	}

	/**
	 * 保存和分享的时候上报编辑了那些地方
	 */
	final void reportSaveEvents() {
		// The general save event is always sent, followed by one event for each tool used since
		// this screen opened.
		MobclickAgent.onEvent(this, "selfcapture_goon_savephoto");
		if (beauty01Edited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_beauty01");
		}
		if (beauty02Edited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_beauty02");
		}
		if (wordsEdited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_words");
		}
		if (mosaicEdited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_mosaic");
		}
		if (filterEdited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_filter");
		}
		if (makeupEdited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_makeup");
		}
		if (hairEdited) {
			MobclickAgent.onEvent(this, "selfcapture_goon_savephoto_hair");
		}
	}

	@Override
	public void onPointsDetected(Point[] myPointList) {
	}

	@Override
	public void onPointPressed() {
	}

	@Override
	public void onPointReleased() {
	}

	/**
	 * 从上个界面传回的图片
	 */
	private void loadImage() {
		// The cache is cleared before the check, so a bitmap is consumed only once and cannot leak
		// into a later screen.
		Bitmap cached = ((MyApplication)getApplication()).getTempCache();
		((MyApplication)getApplication()).setTempCache(null);
		if(cached != null) {
			bitmap = cached;
			faceView.setFaceBitmap(bitmap);
			// The copy is a new bitmap, so edits made on it by child screens do not touch the
			// displayed bitmap object.
			editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			// Fallback when nothing is cached: load from the file path in the background behind a
			// progress dialog. With an empty cache and no path, nothing is shown.
			if (imagePath != null && imagePath.length() > 0) {
				// Indeterminate and cancelable, so the back key can cancel it; touches outside the
				// dialog are ignored, and cancelling is handled by CancelFinishListener.
				loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true, true);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setOnCancelListener(new CancelFinishListener(this));
				AllEditImageLoadListener loadListener = new AllEditImageLoadListener(this);
				imageLoader = new ImageLoader(this);
				imageLoader.load(imagePath,loadListener);
			}
		}
		return;
	}
	
	/**
	 * 用户点击保存或分享标签时候，打开分享界面。
	 */
	final void openShareActivity() {
		// setTempCache returns a boolean, and the next screen opens only when it returns true;
		// every open method below follows this rule.
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent shareActivityIntent = new Intent(this,ShareActivity.class);
			shareActivityIntent.putExtra("mk_is_third_party", thirdPartyMode);
			shareActivityIntent.putExtra("need_auto_save", needAutoSave);
			// Request 262 is the one code that keeps the slide transition in this class's
			// startActivityForResult.
			startActivityForResult(shareActivityIntent, 262);
		}
	}
	

	
	/**
	 * 初始化各个标签页面布局
	 */
	private void initViews() {
		initTitleBar();
		workspace = (FrameLayout) this.findViewById(R.id.workspace);
		faceView = (FaceView) this.findViewById(R.id.faceview);
		faceView.setOnPointSelectListener(AllEditActivity.this);
		bottomBar = (LinearLayout) this.findViewById(R.id.bottom);
		
		FrameLayout keyPointFl = (FrameLayout) findViewById(R.id.bea_layout_key_point);
		// Each click listener gets this activity and reaches its package-private open methods
		// through it.
		keyPointFl.setOnClickListener(new KeyPointClickListener(this));
		
		final TextView beautySkinTv = (TextView) this.findViewById(R.id.beauty_skin);//磨皮
		final TextView beautyFaceTv = (TextView) this.findViewById(R.id.beauty_face);//美容
		final TextView wordsTv = (TextView) this.findViewById(R.id.words);//文字
		final TextView mosaicTv = (TextView) this.findViewById(R.id.mosaic);//马赛克
		final TextView markeupTv = (TextView) this.findViewById(R.id.makeup);//美妆
		final TextView hairTv = (TextView) this.findViewById(R.id.hair);//染发
		final TextView filterTv = (TextView) this.findViewById(R.id.filter);//滤镜
		
		beautySkinTv.setOnClickListener(new BeautySkinClickListener(this));
		beautyFaceTv.setOnClickListener(new BackEditClickListener(this));
		wordsTv.setOnClickListener(new AllEditFirstClickListener(this));
		mosaicTv.setOnClickListener(new AllEditSecondClickListener(this));
		markeupTv.setOnClickListener(new MakeupClickListener(this));
		hairTv.setOnClickListener(new AllEditConfirmClickListener(this));
		filterTv.setOnClickListener(new AllEditApplyClickListener(this));
		
		// Must run after faceView is looked up, because loadImage sets the bitmap on it.
		loadImage();
		
		return;
	}
	
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		
		final TextView backTv = (TextView) findViewById(R.id.btn_back);
		backTv.setOnClickListener(new AllEditBackClickListener(this));
		
		final TextView shareTv = (TextView) findViewById(R.id.save_share);
		shareTv.setOnClickListener(new AllEditActionClickListener(this));
		
		// thirdPartyMode is read here, so it must be set before initViews runs for the label to
		// change.
		if (thirdPartyMode) {
			shareTv.setText(R.string.save);
		}
	}
	
	/** 磨皮调出页面 */
	final void openSkinBeauty() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent skinBeautyIntent = new Intent(this,BeautyActivity.class);
			skinBeautyIntent.putExtra("faceid",faceId);
			skinBeautyIntent.putExtra("points",points);
			// edit_type selects the mode inside the shared child screens: 0 here, 1 face, 2 text,
			// 3 mosaic, 4 makeup, 5 hair, 6 filter, 7 advanced beauty.
			skinBeautyIntent.putExtra("edit_type",0);
			
			startActivityForResult(skinBeautyIntent,306);
		}
		return;
	}
	
	/** 美容调出页面 */
	final void openFaceBeauty() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent skinBeautyIntent = new Intent(this,BeautyActivity.class);
			skinBeautyIntent.putExtra("faceid",faceId);
			skinBeautyIntent.putExtra("points",points);
			skinBeautyIntent.putExtra("edit_type",1);
			startActivityForResult(skinBeautyIntent,307);
		}
		return;
	}
	
	final void openWords() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			// The text, mosaic and filter screens get only the bitmap and edit_type, without face
			// id or points.
			Intent skinBeautyIntent = new Intent(this,LandscapeActivity.class);
			skinBeautyIntent.putExtra("edit_type",2);//这个表示的是加字
			startActivityForResult(skinBeautyIntent,308);
		}
		return;
	}
	
	final void openMosaic() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent skinBeautyIntent = new Intent(this,LandscapeActivity.class);
			skinBeautyIntent.putExtra("edit_type",3);//这个表示的是马赛克
			startActivityForResult(skinBeautyIntent,309);
		}
		return;
	}
	
	/** 美妆调出页面 */
	final void openMakeup() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent skinBeautyIntent = new Intent(this,MakeupActivity.class);
			skinBeautyIntent.putExtra("faceid",faceId);
			skinBeautyIntent.putExtra("points",points);
			skinBeautyIntent.putExtra("edit_type",4);//这个表示的是美妆
			startActivityForResult(skinBeautyIntent,257);
		}
		return;
	}
	
	final void openHair() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent hairIntent = new Intent(this,HairActivity.class);
			hairIntent.putExtra("faceid",faceId);
			hairIntent.putExtra("points",points);
			hairIntent.putExtra("edit_type",5);//这个表示的是染发
			startActivityForResult(hairIntent,281);
		}
		return;
	}
	
	final void openFilter() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent filterIntent = new Intent(this,LandscapeActivity.class);
			filterIntent.putExtra("edit_type",6);//这个表示filter
			startActivityForResult(filterIntent,310);
		}
		return;
	}
	
	
	final void openAdvancedBeauty() {
		if(((MyApplication)getApplication()).setTempCache(editBitmap)) {
			Intent hairIntent = new Intent(this,BeautyActivity.class);
			hairIntent.putExtra("edit_type",7);
			hairIntent.putExtra("faceid",faceId);
			hairIntent.putExtra("points",points);
			// 290 is not among the codes onActivityResult reloads on, so this screen's RESULT_OK
			// does not refresh the picture or set any flag.
			startActivityForResult(hairIntent,290);
		}
		return;
	}
}
