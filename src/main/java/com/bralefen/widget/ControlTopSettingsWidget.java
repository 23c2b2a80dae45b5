/*
 * Runs the top control bar of a camera screen and the two panels that open from it: a beauty panel
 * of presets and seek bars, and a settings menu of on/off toggles. Each control writes into the
 * shared SPSettings object from PreferencesManager and calls sync only when a stored value really
 * changed. Seek bar moves go straight to the BeautyEngine singleton as progress/100. A preset maps
 * to a group id from 0 to 5, and the host hears about events through a SettingsCallback that stays
 * null until setSettingsCallback is called. Vertical drags on the open beauty panel resize it, and
 * on release it animates to expanded or collapsed.
 */
package com.bralefen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.MessageCallback;
import com.bralefen.callback.SettingsCallback;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.effvideo.helper.PreviewHelper;
import com.bralefen.effvideo.view.LocalVideoSwitchSizeView;
import com.bralefen.effvideo.view.SizeChangeListener;
import com.bralefen.preferences.SPSettings;
import com.bralefen.utils.DensityUtils2;
import com.bralefen.utils.FileUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.views.CustomImageView;
import com.bralefen.views.CustomRadioButton;
import com.bralefen.views.CustomRotateView;
import com.bralefen.views.RadioCheckListener;
import com.bralefen.views.SectorProgressView;
import com.qihoo.preference.PreferencesManager;
import com.velbevik.show.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * One instance is its own listener for clicks, radio checks, seek bars, size switches, repeated
 * radio taps and media scanner callbacks, so each handler tells its sources apart by view id.
 */
public class ControlTopSettingsWidget extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MessageCallback, SizeChangeListener, RadioCheckListener,
        MediaScannerConnection.MediaScannerConnectionClient {

	/**
	 * Row of primary buttons. Opening the beauty panel hides it, and hideBeautyPanel or the end of
	 * a collapse animation shows it again.
	 */
	View mainBar;

	private CustomImageView beautyButton;
	private CustomRotateView flashButton;
	private CustomImageView filterButton;
	private CustomImageView galleryButton;
	private ImageView previewImage;
	private SectorProgressView progressView;
	private CustomRotateView turnBackButton;
	private CustomRotateView settingButton;
	private TextView closeEffectText;
	private ImageView importButton;

	/**
	 * Beauty panel. Its visibility decides whether the touch overrides below do anything, and
	 * drags and animations change its height through its layout params.
	 */
	View beautyLayout;
	HorizontalScrollView beautyScrollView;
	private RadioGroup beautyRadioGroup;
	private SeekBar whiteSeekBar;
	private SeekBar beautySeekBar;
	/**
	 * The face and eye bars also decide, in onProgressChanged, whether engine params 2 and 3 are
	 * forced to 0.
	 */
	SeekBar faceSeekBar;
    SeekBar eyeSeekBar;
	private SeekBar smallFaceSeekBar;
	private SeekBar noseSeekBar;
	private SeekBar headSeekBar;
	private SeekBar seekBar3D;
	private SeekBar detailSeekBar;
	private SeekBar whiteScaleSeekBar;
	private TextView whiteValueText;
	private TextView skinValueText;
	private TextView sharpFaceValueText;
	private TextView bigEyeValueText;
	private TextView smallFaceValueText;
	private TextView noseValueText;
	private TextView headValueText;
	private TextView value3DText;
	private TextView detailValueText;
	private TextView whiteScaleValueText;
	/**
	 * Reset control. It is shown after any finished drag on a bar and hidden when the group's
	 * stored values equal its preset. Tapping it reapplies the preset of the current group.
	 */
	private View resetBeautyView;
	private View intervalRightView;

	private LinearLayout settingMoreLayout;
	private TextView touchShotText;//点按拍照
	private TextView delayText;//延时拍摄
	private TextView autoSaveText;//自动保存
	private TextView continuePicText;//连拍
	private TextView darkCornerText;//暗角
	private TextView flashText;//闪光灯
	private TextView blurText;//模糊
	private TextView hdText;//高清
	private CustomRotateView touchShotIcon;
	private CustomRotateView delayIcon;
	private CustomRotateView autoSaveIcon;
	private CustomRotateView continuePicIcon;
	private CustomRotateView darkCornerIcon;
	private CustomRotateView blurIcon;
	private CustomRotateView hdIcon;

	/**
	 * Pointer above the settings menu. alignTriangle moves it under settingButton by changing only
	 * its left padding.
	 */
	private ImageView settingMoreTriangle;

	/**
	 * Gallery slot. setContinuePicEnabled and showSecondaryButtons show it only while continuous
	 * shooting is on.
	 */
	private RelativeLayout galleryContainer;
	private View galleryRightBlank;

	private LinearLayout seekBarLayout;
	private RelativeLayout hideBeautyArea;

	private PreviewHelper previewHelper;

	private SettingsCallback settingsCallback;

	/**
	 * Shared settings record that every toggle and bar reads and writes. Changes are persisted
	 * only when sync() is called.
	 */
	SPSettings settings;

	private float startHeight; // ControlTopSettingsWidget has 2 states,
								// collapsed, expanded
	private float downRawX, downRawY;
	/**
	 * Obtained lazily on the first touch handled while the beauty panel is visible, and recycled
	 * on up or cancel, so it is null between gestures.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Scaled thresholds for this device. The slop decides when a move counts as a drag; the fling
	 * bounds cap the measured velocity and decide whether release speed alone picks expand or
	 * collapse.
	 */
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Holds a connection only between a gallery tap on the listed models and
	 * releaseScannerConnection; otherwise it is null.
	 */
	private MediaScannerConnection mediaScannerConnection;
	/**
	 * Time of the last turn-back tap, including taps that were suppressed. onClick checks it
	 * against a 500 ms guard.
	 */
	public long lastTurnBackTime;

	public ControlTopSettingsWidget(Context context) {
		this(context, null);
	}

	public ControlTopSettingsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the layout into this view, so each findViewById below searches the inflated
		// children. Every lookup must come after this line.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_control_top_settings, this);
		mainBar = findViewById(R.id.layout_main_bar);
		beautyButton = (CustomImageView) findViewById(R.id.img_beauty);
		beautyButton.setOnClickListener(this);
		flashButton = (CustomRotateView) findViewById(R.id.img_set_flash);
		flashButton.setOnClickListener(this);
		filterButton = (CustomImageView) findViewById(R.id.img_filter);
		filterButton.setOnClickListener(this);
		galleryButton = (CustomImageView) findViewById(R.id.img_gallery);
		galleryButton.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.img_preview);
		progressView = (SectorProgressView) findViewById(R.id.arc_progress);
		turnBackButton = (CustomRotateView) findViewById(R.id.img_turnback);
		turnBackButton.setOnClickListener(this);
		settingButton = (CustomRotateView) findViewById(R.id.img_set);
		settingButton.setOnClickListener(this);
		closeEffectText = (TextView) findViewById(R.id.close_effect);
		closeEffectText.setOnClickListener(this);
		importButton = (ImageView) findViewById(R.id.img_import);
		importButton.setOnClickListener(this);
		beautyLayout = findViewById(R.id.beauty_layout);
		beautyScrollView = (HorizontalScrollView) findViewById(R.id.beauty_scroll_View);
		beautyRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// The listener is attached before check() runs at the end of the constructor, so the
		// initial selection can go through onCheckedChanged.
		beautyRadioGroup.setOnCheckedChangeListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_none)).setRadioCheckListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_junior)).setRadioCheckListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_senior)).setRadioCheckListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_custom)).setRadioCheckListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_hongrun)).setRadioCheckListener(this);
		((CustomRadioButton) findViewById(R.id.rb_beauty_weimei)).setRadioCheckListener(this);

		// Every bar shares this widget as its listener, and onProgressChanged tells them apart by
		// id.
		whiteSeekBar = (SeekBar) findViewById(R.id.seekbar_white);
		whiteSeekBar.setOnSeekBarChangeListener(this);
		beautySeekBar = (SeekBar) findViewById(R.id.seekbar_beauty);
		beautySeekBar.setOnSeekBarChangeListener(this);
		faceSeekBar = (SeekBar) findViewById(R.id.seekbar_face);
		faceSeekBar.setOnSeekBarChangeListener(this);
		eyeSeekBar = (SeekBar) findViewById(R.id.seekbar_eye);
		eyeSeekBar.setOnSeekBarChangeListener(this);
		smallFaceSeekBar = (SeekBar) findViewById(R.id.seekbar_smallface);
		smallFaceSeekBar.setOnSeekBarChangeListener(this);
		noseSeekBar = (SeekBar) findViewById(R.id.seekbar_nose);
		noseSeekBar.setOnSeekBarChangeListener(this);
		headSeekBar = (SeekBar) findViewById(R.id.seekbar_head);
		headSeekBar.setOnSeekBarChangeListener(this);
		seekBar3D = (SeekBar) findViewById(R.id.seekbar_3d);
		seekBar3D.setOnSeekBarChangeListener(this);
		detailSeekBar = (SeekBar) findViewById(R.id.seekbar_detail);
		detailSeekBar.setOnSeekBarChangeListener(this);
		whiteScaleSeekBar = (SeekBar) findViewById(R.id.seekbar_whitescale);
		whiteScaleSeekBar.setOnSeekBarChangeListener(this);
		whiteValueText = (TextView) findViewById(R.id.beauty_white_value);
		skinValueText = (TextView) findViewById(R.id.beauty_skin_value);
		sharpFaceValueText = (TextView) findViewById(R.id.beauty_sharpface_value);
		bigEyeValueText = (TextView) findViewById(R.id.beauty_bigeye_value);
		smallFaceValueText = (TextView) findViewById(R.id.beauty_smallface_value);
		noseValueText = (TextView) findViewById(R.id.beauty_nose_value);
		headValueText = (TextView) findViewById(R.id.beauty_head_value);
		value3DText = (TextView) findViewById(R.id.beauty_3d_value);
		detailValueText = (TextView) findViewById(R.id.beauty_detail_value);
        whiteScaleValueText = (TextView) findViewById(R.id.beauty_whitescale_value);
        // The debug row and all numeric readouts are hidden. onProgressChanged still writes the
        // readout texts, but nobody sees them.
        findViewById(R.id.beauty_debug_layout).setVisibility(View.GONE);
        whiteValueText.setVisibility(View.GONE);
        skinValueText.setVisibility(View.GONE);
        sharpFaceValueText.setVisibility(View.GONE);
        bigEyeValueText.setVisibility(View.GONE);
        smallFaceValueText.setVisibility(View.GONE);
        noseValueText.setVisibility(View.GONE);
        headValueText.setVisibility(View.GONE);
        value3DText.setVisibility(View.GONE);
        detailValueText.setVisibility(View.GONE);
        whiteScaleValueText.setVisibility(View.GONE);
		resetBeautyView = findViewById(R.id.reset_beauty_args);
		resetBeautyView.setOnClickListener(this);
		intervalRightView = findViewById(R.id.interval_right);

		settingMoreLayout = (LinearLayout) findViewById(R.id.setting_more_layout);
		settingMoreLayout.setOnTouchListener(new SettingsTouchListener(this));

		touchShotText = (TextView) findViewById(R.id.tv_set_touch_shot);
		delayText = (TextView) findViewById(R.id.tv_set_delay);
		autoSaveText = (TextView) findViewById(R.id.tv_set_auto_save);
		continuePicText = (TextView) findViewById(R.id.tv_continue_pic);
		darkCornerText = (TextView) findViewById(R.id.tv_set_dark_corner);
		flashText = (TextView) findViewById(R.id.tv_set_flash);
		blurText = (TextView) findViewById(R.id.tv_set_blur);
		hdText = (TextView) findViewById(R.id.tv_set_hd);


		touchShotIcon = (CustomRotateView) findViewById(R.id.img_set_touch_shot);
		delayIcon = (CustomRotateView) findViewById(R.id.img_set_delay);
		autoSaveIcon = (CustomRotateView) findViewById(R.id.img_set_auto_save);
		continuePicIcon = (CustomRotateView) findViewById(R.id.img_continue_pic);
		darkCornerIcon = (CustomRotateView) findViewById(R.id.img_set_dark_corner);
		blurIcon = (CustomRotateView) findViewById(R.id.img_set_blur);
		hdIcon = (CustomRotateView) findViewById(R.id.img_set_hd);
		
		// Whole rows receive taps, not just their icons. lv_set_flash shares the flash button's
		// case in onClick.
		findViewById(R.id.lv_set_touch_shot).setOnClickListener(this);
		findViewById(R.id.lv_set_delay).setOnClickListener(this);
		findViewById(R.id.lv_set_auto_save).setOnClickListener(this);
		findViewById(R.id.lv_continue_pic).setOnClickListener(this);
		findViewById(R.id.lv_set_hd).setOnClickListener(this);
		findViewById(R.id.lv_set_dark_corner).setOnClickListener(this);
		findViewById(R.id.lv_set_flash).setOnClickListener(this);
		findViewById(R.id.lv_set_blur).setOnClickListener(this);	
		settingMoreTriangle = (ImageView) findViewById(R.id.setting_more_triangle);

		galleryContainer = (RelativeLayout) findViewById(R.id.fl_img_gallery);
		galleryRightBlank = findViewById(R.id.gallery_right_blank);

		seekBarLayout = (LinearLayout) findViewById(R.id.seekbar_layout);
		hideBeautyArea = (RelativeLayout) findViewById(R.id.hide_beauty_area);
		hideBeautyArea.setOnClickListener(this);

		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// The size switcher reports back through onSizeSwitched, which reskins the icons and asks
		// the host to refresh.
		LocalVideoSwitchSizeView mLocalVideoSwitchSizeView = (LocalVideoSwitchSizeView) findViewById(R.id.setting_switch_size);
		mLocalVideoSwitchSizeView.setListener(this);


		// Settings must be loaded before the group id switch below and before any listener can
		// fire, because every handler reads this object.
		settings = PreferencesManager.getSettings();

		// Maps the stored group id 0..5 to its radio button. Any other value falls back to junior,
		// whose group id is 1.
		int groudId = R.id.rb_beauty_junior;
		switch (settings.mControlSettingGroupId) {
			case 0:
				groudId = R.id.rb_beauty_none;
				break;
			case 1:
				groudId = R.id.rb_beauty_junior;
				break;
			case 2:
				groudId = R.id.rb_beauty_senior;
				break;
			case 3:
				groudId = R.id.rb_beauty_custom;
				break;
			case 4:
				groudId = R.id.rb_beauty_hongrun;
				break;
			case 5:
				groudId = R.id.rb_beauty_weimei;
				break;
		}

		// The order matters. check() may run onCheckedChanged, which stores the id, restores the
		// bars and syncs. restoreGroupProgress and applyBeautyParams then run for the same group,
		// so the bars and the engine match it even when check() changed nothing and fired no
		// callback.
		beautyRadioGroup.check(groudId);

		previewHelper = new PreviewHelper();

		restoreGroupProgress(groudId);

		applyBeautyParams();

		// Repaints every toggle from its stored value. settingsCallback is still null at this
		// point, so the flash is shown as off.
		refreshSettingStates();
		
	}

	/**
	 * Enables or disables the face and eye seek bars.
	 */
	void setFaceEyeSeekBarsEnabled(boolean enabled) {
		if (eyeSeekBar != null) {
			eyeSeekBar.setEnabled(enabled);
		}
		if (faceSeekBar != null) {
			faceSeekBar.setEnabled(enabled);
		}
	}

	/**
	 * Passes the same theme value to rotateTo on the icons of the top bar and of the settings
	 * menu.
	 */
	public final void applyTheme(int theme) {
		beautyButton.rotateTo(theme);
		flashButton.rotateTo(theme);
		filterButton.rotateTo(theme);
		galleryButton.rotateTo(theme);
		turnBackButton.rotateTo(theme);
		settingButton.rotateTo(theme);
		galleryButton.rotateTo(theme);

		touchShotIcon.rotateTo(theme);
		delayIcon.rotateTo(theme);
		autoSaveIcon.rotateTo(theme);
		continuePicIcon.rotateTo(theme);
		darkCornerIcon.rotateTo(theme);
		blurIcon.rotateTo(theme);
		hdIcon.rotateTo(theme);
	}

	/**
	 * Hides filter, settings and gallery. showSecondaryButtons undoes this but brings back the
	 * gallery slot only while continuous shooting is on, the same rule that setContinuePicEnabled
	 * keeps.
	 */
	public final void hideSecondaryButtons() {
		filterButton.setVisibility(View.GONE);
		settingButton.setVisibility(View.GONE);
		galleryContainer.setVisibility(View.GONE);
		galleryRightBlank.setVisibility(View.GONE);
	}

	public final void showSecondaryButtons() {
		filterButton.setVisibility(View.VISIBLE);
		settingButton.setVisibility(View.VISIBLE);
		if (settings.isContinuePic) {
			galleryContainer.setVisibility(View.VISIBLE);
			galleryRightBlank.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Maps each radio to a group id: none 0, junior 1, senior 2, custom 3, hongrun 4, weimei 5.
	 * Sizes 11 and 314 pick the _b beauty icon. The id must be stored before restoreGroupProgress,
	 * because each setProgress that changes a value runs onProgressChanged, which writes into the
	 * fields of the current group. Only none hides reset outright; the others compare stored
	 * values with the preset table.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_beauty_none) {
			beautyButton.setImageResource(R.drawable.ys_beauty_off);
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_off_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_off);
			}
			settings.mControlSettingGroupId = 0;
			restoreGroupProgress(checkedId);
			resetBeautyView.setVisibility(View.GONE);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_original");
		} else if (checkedId == R.id.rb_beauty_junior) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settings.mControlSettingGroupId = 1;
			restoreGroupProgress(checkedId);
			updateResetVisibility(checkedId);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_qingxin");
		} else if (checkedId == R.id.rb_beauty_senior) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settings.mControlSettingGroupId = 2;
			restoreGroupProgress(checkedId);
			updateResetVisibility(checkedId);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_ziran");
		} else if (checkedId == R.id.rb_beauty_custom) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settings.mControlSettingGroupId = 3;
			restoreGroupProgress(checkedId);
			updateResetVisibility(checkedId);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_jizhi");
		} else if (checkedId == R.id.rb_beauty_hongrun) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settings.mControlSettingGroupId = 4;
			restoreGroupProgress(checkedId);
			updateResetVisibility(checkedId);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_hongrun");
		} else if (checkedId == R.id.rb_beauty_weimei) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settings.mControlSettingGroupId = 5;
			restoreGroupProgress(checkedId);
			updateResetVisibility(checkedId);
			setSeekBarsVisible(true);
			EventTracker.onEvent("beauty_switch_weimei");
		}


		// Posted so that it runs from the view's message queue after the current pass. Group ids
		// above 3 (hongrun, weimei) get 500 and the rest get -500.
		beautyScrollView.post(new ScrollRunnable(this, settings.mControlSettingGroupId > 3 ? 500 : -500));

		// Persists the new group id. onProgressChanged has already synced any bar values that
		// changed.
		settings.sync();
	}

	/**
	 * Loads a group's stored values into six bars. For none it sets zeros instead of reading
	 * stored values; while the current id is 0, onProgressChanged then also zeros the stored
	 * white, beauty, face and eye of group 0. The nose, head, detail and white-scale bars keep
	 * their values.
	 */
	private void restoreGroupProgress(int checkedId) {
		switch (checkedId) {
			case R.id.rb_beauty_none:
				beautySeekBar.setProgress(0);
				faceSeekBar.setProgress(0);
				smallFaceSeekBar.setProgress(0);
				whiteSeekBar.setProgress(0);
				eyeSeekBar.setProgress(0);
				seekBar3D.setProgress(0);
				break;

			case R.id.rb_beauty_junior:
				beautySeekBar.setProgress(settings.mControlSettingGroupTwoBeauty);
				faceSeekBar.setProgress(settings.mControlSettingGroupTwoFace);
				whiteSeekBar.setProgress(settings.mControlSettingGroupTwoWhite);
				eyeSeekBar.setProgress(settings.mControlSettingGroupTwoEye);
				seekBar3D.setProgress(settings.mControlSettingGroupTwo3D);
				smallFaceSeekBar.setProgress(settings.mControlSettingGroupTwoSamllFace);
				break;

			case R.id.rb_beauty_senior:
				beautySeekBar.setProgress(settings.mControlSettingGroupThreeBeauty);
				faceSeekBar.setProgress(settings.mControlSettingGroupThreeFace);
				whiteSeekBar.setProgress(settings.mControlSettingGroupThreeWhite);
				eyeSeekBar.setProgress(settings.mControlSettingGroupThreeEye);
				seekBar3D.setProgress(settings.mControlSettingGroupThree3D);
				smallFaceSeekBar.setProgress(settings.mControlSettingGroupThreeSamllFace);
				break;

			case R.id.rb_beauty_custom:
				beautySeekBar.setProgress(settings.mControlSettingGroupFourBeauty);
				faceSeekBar.setProgress(settings.mControlSettingGroupFourFace);
				whiteSeekBar.setProgress(settings.mControlSettingGroupFourWhite);
				eyeSeekBar.setProgress(settings.mControlSettingGroupFourEye);
				seekBar3D.setProgress(settings.mControlSettingGroupFour3D);
				smallFaceSeekBar.setProgress(settings.mControlSettingGroupFourSamllFace);
				break;
			case R.id.rb_beauty_hongrun:
				beautySeekBar.setProgress(settings.mControlSettingGroupFiveBeauty);
				faceSeekBar.setProgress(settings.mControlSettingGroupFiveFace);
				whiteSeekBar.setProgress(settings.mControlSettingGroupFiveWhite);
				eyeSeekBar.setProgress(settings.mControlSettingGroupFiveEye);
				seekBar3D.setProgress(settings.mControlSettingGroupFive3D);
				smallFaceSeekBar.setProgress(settings.mControlSettingGroupFiveSamllFace);
				break;

			case R.id.rb_beauty_weimei:
				beautySeekBar.setProgress(settings.mControlSettingGroupSixBeauty);
				faceSeekBar.setProgress(settings.mControlSettingGroupSixFace);
				whiteSeekBar.setProgress(settings.mControlSettingGroupSixWhite);
				eyeSeekBar.setProgress(settings.mControlSettingGroupSixEye);
				seekBar3D.setProgress(settings.mControlSettingGroupSix3D);
				smallFaceSeekBar.setProgress(settings.mControlSettingGroupSixSamllFace);
				break;
		}
	}

	/**
	 * Dispatches on the clicked view id. BaseApplication.isReady is read once up front; when it is
	 * true, the beauty and settings buttons show a not-supported toast and do nothing else.
	 */
	@Override
	public void onClick(View v) {
		getContext().getApplicationContext();
		boolean isReady = BaseApplication.isReady;
		switch (v.getId()) {
			case R.id.img_gallery: {

                new StringBuilder("Build.MODEL==").append(Build.MODEL);
                LogUtils.debug();
                // on these models the newest saved picture is opened through the media scanner
                if ("Mi Note 2".equals(Build.MODEL)||"MI 5".equals(Build.MODEL)) {
                    new StringBuilder("success").append(mediaScannerConnection);
                    // Any earlier connection is dropped first, so only one is live. The flow
                    // continues in onMediaScannerConnected once the new connection is up.
                    if (mediaScannerConnection != null) {
                        mediaScannerConnection.disconnect();
                    }
                    mediaScannerConnection = new MediaScannerConnection(getContext(), this);
                    mediaScannerConnection.connect();
                } else {
                    // Opens the external images collection. Any throwable, including a missing
                    // activity for the intent, is only printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getContext().startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
			case R.id.img_filter: {
				if (settingsCallback != null) {
					settingsCallback.onFilterToggle();
				}
				break;
			}
			case R.id.img_beauty: {
				if (isReady) {
					Toast.makeText(getContext(), R.string.device_not_supported_tips, Toast.LENGTH_SHORT).show();
					return;
				}

				// Opening the panel tells the host, swaps the main bar for the panel, turns the
				// bar white with dark icons and closes the settings menu. A second tap closes the
				// panel through hideBeautyPanel.
				if (beautyLayout.getVisibility() == View.GONE) {
					if (settingsCallback != null) {
						settingsCallback.onBeautyOpen();
					}
					
					mainBar.setVisibility(View.GONE);
					beautyLayout.setVisibility(View.VISIBLE);
					// Only the first opening with group 4 or 5 posts BeautyScrollRunnable.
					// beautyScrolled stays true for the rest of this view's life.
					if (settings.mControlSettingGroupId > 3 && !beautyScrolled) {
						beautyScrollView.post(new BeautyScrollRunnable(this));
						beautyScrolled = true;
					}
					mainBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
					turnBackButton.setImageResource(R.drawable.ys_turnback_black);
					settingButton.setImageResource(R.drawable.ys_set_black);
					importButton.setImageResource(R.drawable.ys_import_black);

					galleryButton.setImageResource(R.drawable.ys_gallery_dark);

					// When no counted bar is above 0, the beauty icon takes its dark off variant;
					// otherwise the icon already set is kept.
					if (!beautyActive) {
						beautyButton.setImageResource(R.drawable.ys_beauty_off_dark);
					}

					if (settingsCallback != null) {
						settingsCallback.onPanelVisibility(true);
					}

					// Group 0 (none) hides the bars and any preset shows them.
					setSeekBarsVisible(settings.mControlSettingGroupId != 0);
					hideSettingsMenu();

					EventTracker.onEvent("beauty");
				} else {
					hideBeautyPanel();
				}

				break;
			}

			case R.id.img_turnback: {
				if (settingsCallback != null) {
					// Taps closer than 500 ms apart are swallowed, and the time is updated even
					// for swallowed taps. Example: taps at 0, 300 and 900 ms fire, skip (300 <
					// 500), then fire (600 > 500). The first tap always fires because
					// lastTurnBackTime starts at 0.
					if (System.currentTimeMillis() - lastTurnBackTime > 500) {
						settingsCallback.onPanelAction();
					}
				}
				lastTurnBackTime = System.currentTimeMillis();
				break;
			}
			case R.id.img_set: {
				if (isReady) {
					Toast.makeText(getContext(), R.string.device_not_supported_tips, Toast.LENGTH_SHORT).show();
					return;
				}

				// Toggles the settings menu. On open, the toggles are repainted from settings
				// before the triangle is aligned, and the host is told a panel is showing.
				if (settingMoreLayout.getVisibility() == View.GONE) {
					if (settingMoreLayout.getVisibility() != View.VISIBLE) {
						settingMoreLayout.setVisibility(View.VISIBLE);
					}
					refreshSettingStates();
					alignTriangle();
					if (settingsCallback != null) {
						settingsCallback.onPanelVisibility(true);
					}
				} else {
					hideSettingsMenu();
				}

				break;
			}
			// Both host calls run in this order. Without a callback, the tap does nothing.
			case R.id.close_effect: {
				if (settingsCallback != null) {
					settingsCallback.closeEffect();
					settingsCallback.onEffectClosed();
				}
				break;
			}
			case R.id.lv_set_flash:
			case R.id.img_set_flash: {
				if (settingsCallback != null) {
					settingsCallback.onFlashClick();
				}
				break;
			}
			// Each toggle row flips its stored flag through its setter, which repaints and syncs,
			// and then logs an event. Continuous shooting and HD log nothing.
			case R.id.lv_set_touch_shot: {
				setTouchShotEnabled(!settings.mIsTouchShot);
				EventTracker.onEvent("EVENT_MENU_TOUCH_SHOT");

				break;
			}
			case R.id.lv_set_delay: {
				setDelayEnabled(!settings.isDelayed);
				EventTracker.onEvent("EVENT_MENU_DELAY");

				break;
			}
			case R.id.lv_set_dark_corner: {
				setDarkCornerEnabled(!settings.mIsDarkCorner);
				EventTracker.onEvent("EVENT_MENU_DARK_CORNER");

				break;
			}
			case R.id.lv_set_blur: {
				setBlurEnabled(!settings.mIsBlur);
				EventTracker.onEvent("EVENT_MENU_BLUR");

				break;
			}
			case R.id.lv_set_auto_save: {
				setAutoSaveEnabled(!settings.isAutoSaveEnable);
				EventTracker.onEvent("EVENT_MENU_AUTO_SAVE");

				break;
			}
			case R.id.lv_continue_pic:
				setContinuePicEnabled(!settings.isContinuePic);
				break;
			case R.id.lv_set_hd:
				setHdEnabled(!settings.mIsHd);
				break;
			// Reapplies the preset of the current group. The values reach settings and the engine
			// through onProgressChanged.
			case R.id.reset_beauty_args:
				applyPreset(settings.mControlSettingGroupId);
				break;

			case R.id.hide_beauty_area:
				hideBeautyPanel();
				break;

			default:
				break;
		}
	}

	/**
	 * Pattern shared by all the toggle setters: store the flag and mark it for sync only on a real
	 * change, repaint icon and text from the stored flag, then sync once. Calling a setter with
	 * the current value only repaints, which refreshSettingStates relies on. Blur also notifies
	 * the host on every call, changed or not.
	 */
	private void setBlurEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.mIsBlur != newState) {
			needSync = true;
			settings.mIsBlur = newState;
		}

		if (settings.mIsBlur) {
			blurIcon.setImageResource(R.drawable.setting_dark_blur_on);
			blurText.setTextColor(0xffff4b72);
		} else {
			blurIcon.setImageResource(R.drawable.setting_dark_blur_off);
			blurText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
		if (settingsCallback != null) {
			settingsCallback.onBlurChanged(settings.mIsBlur);
		}
	}
	
	/**
	 * Same pattern as setBlurEnabled, but with no host callback.
	 */
	private void setHdEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.mIsHd != newState) {
			needSync = true;
			settings.mIsHd = newState;
		}

		if (settings.mIsHd) {
			hdIcon.setImageResource(R.drawable.setting_hd_on);
			hdText.setTextColor(0xffff4b72);
		} else {
			hdIcon.setImageResource(R.drawable.setting_hd_off);
			hdText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
	}

	/**
	 * Like blur, this reports every call to the host, whether or not the flag changed.
	 */
	private void setDarkCornerEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.mIsDarkCorner != newState) {
			needSync = true;
			settings.mIsDarkCorner = newState;
		}

		if (settings.mIsDarkCorner) {
			darkCornerIcon.setImageResource(R.drawable.setting_dark_corner_on);
			darkCornerText.setTextColor(0xffff4b72);
		} else {
			darkCornerIcon.setImageResource(R.drawable.setting_dark_corner_off);
			darkCornerText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
		if (settingsCallback != null) {
			settingsCallback.onDarkCornerChanged(settings.mIsDarkCorner);
		}
	}

	/**
	 * Touch shot, delay and auto-save all follow the store, repaint and sync pattern with no host
	 * callback.
	 */
	private void setTouchShotEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.mIsTouchShot != newState) {
			needSync = true;
			settings.mIsTouchShot = newState;
		}

		if (settings.mIsTouchShot) {
			touchShotIcon.setImageResource(R.drawable.setting_touch_shot_on);
			touchShotText.setTextColor(0xffff4b72);
		} else {
			touchShotIcon.setImageResource(R.drawable.setting_touch_shot_off);
			touchShotText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
	}

	private void setDelayEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.isDelayed != newState) {
			needSync = true;
			settings.isDelayed = newState;
		}

		if (settings.isDelayed) {
			delayIcon.setImageResource(R.drawable.setting_delay_shot_on);
			delayText.setTextColor(0xffff4b72);
		} else {
			delayIcon.setImageResource(R.drawable.setting_delay_shot_off);
			delayText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
	}

	private void setAutoSaveEnabled(boolean newState) {
		boolean needSync = false;
		if (settings.isAutoSaveEnable != newState) {
			needSync = true;
			settings.isAutoSaveEnable = newState;
		}

		if (settings.isAutoSaveEnable) {
			autoSaveIcon.setImageResource(R.drawable.setting_auto_save_on);
			autoSaveText.setTextColor(0xffff4b72);
		} else {
			autoSaveIcon.setImageResource(R.drawable.setting_auto_save_off);
			autoSaveText.setTextColor(0xff464646);
		}

		if (needSync) {
			settings.sync();
		}
	}

	/**
	 * Besides the icon, the gallery slot and its right blank follow this flag: shown when on, gone
	 * when off.
	 */
	private void setContinuePicEnabled(boolean enabled) {
		boolean changed = false;
		if (settings.isContinuePic != enabled) {
			changed = true;
			settings.isContinuePic = enabled;
		}
		if (settings.isContinuePic) {
			continuePicIcon.setImageResource(R.drawable.icon_con_pic_on);
			continuePicText.setTextColor(0xffff4b72);
			galleryContainer.setVisibility(View.VISIBLE);
			galleryRightBlank.setVisibility(View.VISIBLE);
		} else {
			continuePicIcon.setImageResource(R.drawable.icon_con_pic_off);
			continuePicText.setTextColor(0xff464646);
			galleryContainer.setVisibility(View.GONE);
			galleryRightBlank.setVisibility(View.GONE);
		}
		if (changed) {
			settings.sync();
		}
	}

	/**
	 * 设置menu开关按钮为上一次进入关闭时的状态
	 */
	private void refreshSettingStates() {
		// The flash state comes from the host and defaults to off when no callback is set.
		setFlashOn(settingsCallback != null ? settingsCallback.isFlashOn() : false);

		// Each setter receives its own stored value, so nothing is synced here; the calls only
		// repaint. Blur and dark corner still notify the host.
		setTouchShotEnabled(settings.mIsTouchShot);

		setDelayEnabled(settings.isDelayed);

		setAutoSaveEnabled(settings.isAutoSaveEnable);

		setContinuePicEnabled(settings.isContinuePic);
		
		setDarkCornerEnabled(settings.mIsDarkCorner);

		applyIconTheme(settings.curr_size);
		
		setBlurEnabled(settings.mIsBlur);

		setHdEnabled(settings.mIsHd);
	}

	/**
	 * Places the triangle's left padding so its tip sits under the centre of settingButton, using
	 * on-screen x. Example: button at x 600 with width 80, triangle 20 px wide and dp2px(10) equal
	 * to 30 gives 600 + 40 - 10 - 30 = 600.
	 */
	private void alignTriangle() {
		int[] locs = new int[2];
		settingButton.getLocationOnScreen(locs);
		int l = locs[0];
		int w = settingButton.getWidth();

		int triangleWidth = settingMoreTriangle.getWidth() - settingMoreTriangle.getPaddingLeft() - settingMoreTriangle.getPaddingRight();
		// The width is 0 before the triangle has been laid out, so 10dp is used in its place.
		if (triangleWidth == 0) {
			triangleWidth = DensityUtils2.dp2px(10.0F);
		}

		int triangleLeft = l + w / 2 - triangleWidth / 2 - DensityUtils2.dp2px(10.0F);

		settingMoreTriangle.setPadding(triangleLeft, 0, 0, 0);
	}

	/**
	 * Notifies the host only on a real change from shown to gone, so repeated calls stay quiet.
	 */
	private void hideSettingsMenu() {
		if (settingMoreLayout.getVisibility() != View.GONE) {
			settingMoreLayout.setVisibility(View.GONE);
			if (settingsCallback != null) {
				settingsCallback.onPanelVisibility(false);
			}
		}
	}

	private void setSeekBarsVisible(boolean visible) {
		if (visible) {
			seekBarLayout.setVisibility(VISIBLE);
		} else {
			seekBarLayout.setVisibility(GONE);
		}
	}

	/**
	 * Always closes the settings menu. Returns true only when the beauty panel was open and has
	 * now been closed.
	 */
	public final boolean dismissPanels() {
		hideSettingsMenu();

		if (beautyLayout.getVisibility() == View.VISIBLE) {
			hideBeautyPanel();
			return true;
		}
		return false;
	}

	/**
	 * Same as dismissPanels, but leaves the settings menu alone.
	 */
	public final boolean closeBeautyPanelIfShowing() {
		if (beautyLayout.getVisibility() == View.VISIBLE) {
			hideBeautyPanel();
			return true;
		}
		return false;
	}

	public final boolean isPanelShowing() {
		return beautyLayout.getVisibility() == View.VISIBLE
				|| settingMoreLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Closes the panel at once, with no animation. If the settings menu was open too, the host
	 * gets a second onPanelVisibility(false) from hideSettingsMenu.
	 */
	public final void hideBeautyPanel() {
		mainBar.setVisibility(View.VISIBLE);
		beautyLayout.setVisibility(View.GONE);

		refreshThemeIcons();

		if (settingsCallback != null) {
			settingsCallback.onPanelVisibility(false);
		}
		hideSettingsMenu();
	}

	/**
	 * Restores the transparent bar and the plain or _b icons for the current size. The beauty icon
	 * is reset only while beautyActive is false, so the animators set it to true around their
	 * calls to leave that icon as it is.
	 */
	final void refreshThemeIcons() {
		mainBar.setBackgroundColor(0);
		if (settings.curr_size == 11 || settings.curr_size == 314) {
			turnBackButton.setImageResource(R.drawable.ys_turnback_black);
			settingButton.setImageResource(R.drawable.ys_set_b);
			importButton.setImageResource(R.drawable.ys_import_black);
			galleryButton.setImageResource(R.drawable.ys_gallery_dark);
		} else {
			turnBackButton.setImageResource(R.drawable.ys_turnback);
			settingButton.setImageResource(R.drawable.ys_set);
			importButton.setImageResource(R.drawable.ys_import);
			galleryButton.setImageResource(R.drawable.ys_gallery);
		}
		if (!beautyActive) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_off_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_off);
			}
		}
	}

	/**
	 * Last requested flash state. It is kept even while the button is disabled, so enableFlash can
	 * repaint it.
	 */
	private boolean flashEnabled = false;

	public final void enableFlash() {
		flashButton.setEnabled(true);
		setFlashOn(flashEnabled);
	}

	/**
	 * Gives the button its disabled look: black icon and the off text colour. flashEnabled is left
	 * unchanged.
	 */
	public final void disableFlash() {
		flashButton.setEnabled(false);
		flashButton.setImageResource(R.drawable.ys_flash_black);
		flashText.setTextColor(0xff464646);
	}

	public final void hideTurnBack() {
		turnBackButton.setVisibility(View.GONE);
	}

	/**
	 * 改变flash开关按钮显示
	 */
	public final void setFlashOn(boolean isOn) {
		// Stores the state first and repaints only while the button is enabled.
		flashEnabled = isOn;
		if (flashButton.isEnabled()) {
			if (beautyLayout.getVisibility() == View.GONE) {
				flashButton.setImageResource(flashEnabled ? R.drawable.icon_flash_on : R.drawable.icon_flash_off);
				flashText.setTextColor(flashEnabled ? 0xffff4b72 : 0xff464646);
			} else {
				flashButton.setImageResource(flashEnabled ? R.drawable.icon_flash_on : R.drawable.icon_flash_off);
				flashText.setTextColor(flashEnabled ? 0xffff4b72 : 0xff464646);
			}
		}
	}

	/**
	 * Shows the captured bitmap, then hands the image and the progress view to
	 * PreviewHelper.start.
	 */
	public final void showPreview(Bitmap bitmap) {
		previewImage.setVisibility(View.VISIBLE);
		previewImage.setImageBitmap(bitmap);
		previewHelper.start(previewImage, progressView);
	}

	/**
	 * Called by LocalVideoSwitchSizeView. Reskins the icons for the new size, then asks the host
	 * to refresh.
	 */
	@Override
	public final void onSizeSwitched(int size) {
		applyIconTheme(size);
		if (settingsCallback != null) {
			settingsCallback.onPanelRefresh();
		}
	}

	/**
	 * Sizes 11 and 314 take the _b drawables and any other size takes the plain ones. Here the
	 * beauty icon follows the group id (0 means off), not the bar values.
	 */
	public final void applyIconTheme(int size) {
		if (size == 11 || size == 314) {
			if (settings.mControlSettingGroupId == 0) {
				beautyButton.setImageResource(R.drawable.ys_beauty_off_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			}
			settingButton.setImageResource(R.drawable.ys_set_b);
			turnBackButton.setImageResource(R.drawable.ys_turnback_black);
			galleryButton.setImageResource(R.drawable.ys_gallery_dark);
			filterButton.setImageResource(R.drawable.ys_filter_b);
		} else {
			if (settings.mControlSettingGroupId == 0) {
				beautyButton.setImageResource(R.drawable.ys_beauty_off);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
			settingButton.setImageResource(R.drawable.ys_set);
			turnBackButton.setImageResource(R.drawable.ys_turnback);
			galleryButton.setImageResource(R.drawable.ys_gallery);
			filterButton.setImageResource(R.drawable.ys_filter);
		}
	}

	/**
	 * Set by the first panel opening that posts BeautyScrollRunnable, so later openings don't post
	 * it again.
	 */
	private boolean beautyScrolled = false;
	/**
	 * True when the beauty, face, white or eye bar is above 0. It is recomputed on every progress
	 * change and only decides which beauty icon is drawn.
	 */
	private boolean beautyActive = false;
	/**
	 * Built with this widget as its MessageCallback. handleMessage here acts only on what 0.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Runs for user drags and for every programmatic setProgress that changes a value, including
	 * those from restoreGroupProgress and applyPreset. Each bar drives one engine param index with
	 * progress/100, so 57 gives 0.57. The white and white-scale bars both drive param 1.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.seekbar_beauty) {
			BeautyEngine.getInstance().setParam(0, (float) progress / 100);
			skinValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_eye) {
			BeautyEngine.getInstance().setParam(3, (float) progress / 100);
			bigEyeValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_white) {
			BeautyEngine.getInstance().setParam(1, (float) progress / 100);
			whiteValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_face) {
			BeautyEngine.getInstance().setParam(2, (float) progress / 100);
			// The face bar also sets param 4 from half its progress, using integer division: 45
			// gives 22, which is sent as 0.22. This replaces whatever the small-face bar last set.
			BeautyEngine.getInstance().setParam(4, (float) (progress / 2) / 100);
			sharpFaceValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_smallface) {
			BeautyEngine.getInstance().setParam(4, (float) progress / 100);
			smallFaceValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_nose) {
			BeautyEngine.getInstance().setParam(5, (float) progress / 100);
			noseValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_head) {
			BeautyEngine.getInstance().setParam(6, (float) progress / 100);
			headValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_3d) {
			BeautyEngine.getInstance().setParam(7, (float) progress / 100);
			value3DText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_whitescale) {
            BeautyEngine.getInstance().setParam(1, (float) progress / 100);
			whiteScaleValueText.setText(Integer.toString(progress));
		} else if (seekBar.getId() == R.id.seekbar_detail) {
			BeautyEngine.getInstance().setParam(8, (float) progress / 100);
			detailValueText.setText(Integer.toString(progress));
		}

		// With both face and eye at 0, params 2 and 3 are zeroed, whichever bar moved.
		if (faceSeekBar.getProgress() == 0 && eyeSeekBar.getProgress() == 0) {
			BeautyEngine.getInstance().setParam(3, 0);
			BeautyEngine.getInstance().setParam(2, 0);
		}

		// Small face, nose, head, 3D, detail and white-scale do not count toward beautyActive.
		boolean newValue = beautySeekBar.getProgress() > 0 || faceSeekBar.getProgress() > 0
				|| whiteSeekBar.getProgress() > 0 || eyeSeekBar.getProgress() > 0;
		beautyActive = newValue;
		if (beautyActive) {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_on_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_on);
			}
		} else {
			if (settings.curr_size == 11 || settings.curr_size == 314) {
				beautyButton.setImageResource(R.drawable.ys_beauty_off_b);
			} else {
				beautyButton.setImageResource(R.drawable.ys_beauty_off);
			}
		}

		boolean needSync = false;

		// Stores the value under the current group id, in fields named one step past it: group 0
		// uses the One fields and group 5 the Six fields. Only white, beauty, face and eye are
		// stored; group 0 also saves white-scale into its white field. Other bars change only the
		// engine. sync runs once, and only if a stored value changed.
		if (settings.mControlSettingGroupId == 0) { // none
			switch (seekBar.getId()) {
			case R.id.seekbar_white:
			case R.id.seekbar_whitescale:
				if (settings.mControlSettingGroupOneWhite != progress){
					needSync = true;
					settings.mControlSettingGroupOneWhite = progress;
				}
				break;

			case R.id.seekbar_beauty:
				if (settings.mControlSettingGroupOneBeauty != progress){
					needSync = true;
					settings.mControlSettingGroupOneBeauty = progress;
				}
				break;

			case R.id.seekbar_face:
				if (settings.mControlSettingGroupOneFace != progress){
					needSync = true;
					settings.mControlSettingGroupOneFace = progress;
				}
				break;

            case R.id.seekbar_eye:
				if (settings.mControlSettingGroupOneEye != progress){
					needSync = true;
					settings.mControlSettingGroupOneEye = progress;
				}
                break;

			default:
				break;
			}
		} else if (settings.mControlSettingGroupId == 1) {
			switch (seekBar.getId()) {
			case R.id.seekbar_white:
				if (settings.mControlSettingGroupTwoWhite != progress){
					needSync = true;
					settings.mControlSettingGroupTwoWhite = progress;
				}
				break;

			case R.id.seekbar_beauty:
				if (settings.mControlSettingGroupTwoBeauty != progress) {
					needSync = true;
					settings.mControlSettingGroupTwoBeauty = progress;
				}
				break;

			case R.id.seekbar_face:
				if (settings.mControlSettingGroupTwoFace != progress) {
					needSync = true;
					settings.mControlSettingGroupTwoFace = progress;
				}
				break;

            case R.id.seekbar_eye:
				if (settings.mControlSettingGroupTwoEye != progress) {
					needSync = true;
					settings.mControlSettingGroupTwoEye = progress;
				}
                break;

			default:
				break;
			}
		} else if (settings.mControlSettingGroupId == 2) {
			switch (seekBar.getId()) {
			case R.id.seekbar_white:
				if (settings.mControlSettingGroupThreeWhite != progress) {
					needSync = true;
					settings.mControlSettingGroupThreeWhite = progress;
				}
				break;

			case R.id.seekbar_beauty:
				if (settings.mControlSettingGroupThreeBeauty != progress) {
					needSync = true;
					settings.mControlSettingGroupThreeBeauty = progress;
				}
				break;

			case R.id.seekbar_face:
				if (settings.mControlSettingGroupThreeFace != progress) {
					needSync = true;
					settings.mControlSettingGroupThreeFace = progress;
				}
				break;

            case R.id.seekbar_eye:
				if (settings.mControlSettingGroupThreeEye != progress) {
					needSync = true;
					settings.mControlSettingGroupThreeEye = progress;
				}
                break;

			default:
				break;
			}
		} else if (settings.mControlSettingGroupId == 3) {
			switch (seekBar.getId()) {
			case R.id.seekbar_white:
				if (settings.mControlSettingGroupFourWhite != progress) {
					needSync = true;
					settings.mControlSettingGroupFourWhite = progress;
				}
				break;

			case R.id.seekbar_beauty:
				if (settings.mControlSettingGroupFourBeauty != progress) {
					needSync = true;
					settings.mControlSettingGroupFourBeauty = progress;
				}
				break;

			case R.id.seekbar_face:
				if (settings.mControlSettingGroupFourFace != progress) {
					needSync = true;
					settings.mControlSettingGroupFourFace = progress;
				}
				break;

            case R.id.seekbar_eye:
				if (settings.mControlSettingGroupFourEye != progress) {
					needSync = true;
					settings.mControlSettingGroupFourEye = progress;
				}
                break;

			default:
				break;
			}
		} else if (settings.mControlSettingGroupId == 4) {
			switch (seekBar.getId()) {
			case R.id.seekbar_white:
				if (settings.mControlSettingGroupFiveWhite != progress) {
					needSync = true;
					settings.mControlSettingGroupFiveWhite = progress;
				}
				break;

			case R.id.seekbar_beauty:
				if (settings.mControlSettingGroupFiveBeauty != progress) {
					needSync = true;
					settings.mControlSettingGroupFiveBeauty = progress;
				}
				break;

			case R.id.seekbar_face:
				if (settings.mControlSettingGroupFiveFace != progress) {
					needSync = true;
					settings.mControlSettingGroupFiveFace = progress;
				}
				break;

            case R.id.seekbar_eye:
				if (settings.mControlSettingGroupFiveEye != progress) {
					needSync = true;
					settings.mControlSettingGroupFiveEye = progress;
				}
                break;

			default:
				break;
			}
		} else if (settings.mControlSettingGroupId == 5) {
            switch (seekBar.getId()) {
                case R.id.seekbar_white:
					if ( settings.mControlSettingGroupSixWhite != progress){
						needSync = true;
						settings.mControlSettingGroupSixWhite = progress;
					}
                    break;

                case R.id.seekbar_beauty:
						if ( settings.mControlSettingGroupSixBeauty != progress){
							needSync = true;
							settings.mControlSettingGroupSixBeauty = progress;
						}
                    break;

                case R.id.seekbar_face:
						if ( settings.mControlSettingGroupSixFace != progress){
							needSync = true;
							settings.mControlSettingGroupSixFace = progress;
						}
                    break;

                case R.id.seekbar_eye:
						if ( settings.mControlSettingGroupSixEye != progress){
							needSync = true;
							settings.mControlSettingGroupSixEye = progress;
						}
                    break;

                default:
                    break;
            }
        }

		if (needSync) {
			settings.sync();
		}

	}

	/**
	 * Pushes the stored values of the current group straight to the engine without moving any bar.
	 * White, eye, beauty, face and 3D go to params 1, 3, 0, 2 and 7 as value/100. An id outside
	 * 0..5 leaves every local at 0, so all five params become 0.
	 */
	private void applyBeautyParams() {
		int _whiteValue = 0;
		int _skinValue = 0;
		int _bigEyeValue = 0;
		int _sharpFaceValue = 0;
		int _3DValue = 0;
		switch (settings.mControlSettingGroupId) {
		case 0:
			_skinValue = settings.mControlSettingGroupOneBeauty;
			_sharpFaceValue = settings.mControlSettingGroupOneFace;
			_whiteValue = settings.mControlSettingGroupOneWhite;
			_bigEyeValue = settings.mControlSettingGroupOneEye;
			_3DValue = settings.mControlSettingGroupOne3D;
			break;

		case 1:
			_skinValue = settings.mControlSettingGroupTwoBeauty;
			_sharpFaceValue = settings.mControlSettingGroupTwoFace;
			_whiteValue = settings.mControlSettingGroupTwoWhite;
			_bigEyeValue = settings.mControlSettingGroupTwoEye;
			_3DValue = settings.mControlSettingGroupTwo3D;
			break;
		case 2:
			_skinValue = settings.mControlSettingGroupThreeBeauty;
			_sharpFaceValue = settings.mControlSettingGroupThreeFace;
			_whiteValue = settings.mControlSettingGroupThreeWhite;
			_bigEyeValue = settings.mControlSettingGroupThreeEye;
			_3DValue = settings.mControlSettingGroupThree3D;
			break;
		case 3:
			_skinValue = settings.mControlSettingGroupFourBeauty;
			_sharpFaceValue = settings.mControlSettingGroupFourFace;
			_whiteValue = settings.mControlSettingGroupFourWhite;
			_bigEyeValue = settings.mControlSettingGroupFourEye;
			_3DValue = settings.mControlSettingGroupFour3D;
			break;
		case 4:
			_skinValue = settings.mControlSettingGroupFiveBeauty;
			_sharpFaceValue = settings.mControlSettingGroupFiveFace;
			_whiteValue = settings.mControlSettingGroupFiveWhite;
			_bigEyeValue = settings.mControlSettingGroupFiveEye;
			_3DValue = settings.mControlSettingGroupFive3D;
			break;

        case 5:
            _skinValue = settings.mControlSettingGroupSixBeauty;
            _sharpFaceValue = settings.mControlSettingGroupSixFace;
            _whiteValue = settings.mControlSettingGroupSixWhite;
            _bigEyeValue = settings.mControlSettingGroupSixEye;
            _3DValue = settings.mControlSettingGroupSix3D;
            break;

        default:
            break;
		}
		ArrayList<Integer> beauties = new ArrayList<>();
		beauties.add(_skinValue);
		beauties.add(_sharpFaceValue);
		beauties.add(_whiteValue);
		beauties.add(_bigEyeValue);
		beauties.add(_3DValue);
		_skinValue = beauties.get(0);
		_sharpFaceValue = beauties.get(1);
		_whiteValue = beauties.get(2);
		_bigEyeValue = beauties.get(3);
		_3DValue = beauties.get(4);
        BeautyEngine.getInstance().setParam(1, (float) _whiteValue / 100);
        BeautyEngine.getInstance().setParam(3, (float) _bigEyeValue / 100);
        BeautyEngine.getInstance().setParam(0, (float) _skinValue / 100);
        BeautyEngine.getInstance().setParam(2, (float) _sharpFaceValue / 100);
        BeautyEngine.getInstance().setParam(7, (float) _3DValue / 100);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Any finished drag shows reset, even when the value ended back at the preset.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		resetBeautyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides reset when the group's stored white, beauty, face and eye equal its preset, and shows
	 * it otherwise. These numbers must stay equal to those in applyPreset; junior, for example, is
	 * white 57, beauty 15, face 20, eye 8 in both places.
	 */
	private void updateResetVisibility(int checkedId) {
		switch (checkedId) {
		case R.id.rb_beauty_none:
			if (settings.mControlSettingGroupOneWhite == 0 && settings.mControlSettingGroupOneBeauty == 0 && settings.mControlSettingGroupOneFace == 0 && settings.mControlSettingGroupOneEye == 0)
				resetBeautyView.setVisibility(View.GONE);//重置隐藏
			else
				resetBeautyView.setVisibility(View.VISIBLE);//重置显示
			break;
		case R.id.rb_beauty_junior:
			if (settings.mControlSettingGroupTwoWhite == 57 && settings.mControlSettingGroupTwoBeauty == 15 && settings.mControlSettingGroupTwoFace == 20 && settings.mControlSettingGroupTwoEye == 8)
				resetBeautyView.setVisibility(View.GONE);
			else
				resetBeautyView.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_beauty_senior:
			if (settings.mControlSettingGroupThreeWhite == 65 && settings.mControlSettingGroupThreeBeauty == 34 && settings.mControlSettingGroupThreeFace == 0 && settings.mControlSettingGroupThreeEye == 0)
				resetBeautyView.setVisibility(View.GONE);
			else
				resetBeautyView.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_beauty_custom:
			if (settings.mControlSettingGroupFourWhite == 90 && settings.mControlSettingGroupFourBeauty == 40 && settings.mControlSettingGroupFourFace == 40 && settings.mControlSettingGroupFourEye == 20)
				resetBeautyView.setVisibility(View.GONE);
			else
				resetBeautyView.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_beauty_hongrun:
			if (settings.mControlSettingGroupFiveWhite == 60 && settings.mControlSettingGroupFiveBeauty == 50 && settings.mControlSettingGroupFiveFace == 0 && settings.mControlSettingGroupFiveEye == 0)
				resetBeautyView.setVisibility(View.GONE);
			else
				resetBeautyView.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_beauty_weimei:
			if (settings.mControlSettingGroupSixWhite == 25 && settings.mControlSettingGroupSixBeauty == 100 && settings.mControlSettingGroupSixFace == 0 && settings.mControlSettingGroupSixEye == 0)
				resetBeautyView.setVisibility(View.GONE);
			else
				resetBeautyView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * what 0 arrives 100 ms after the close-effect text is shown or hidden. The triangle is
	 * realigned only while the menu is open, because the settings button may have moved.
	 */
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				if (settingMoreLayout.getVisibility() == View.VISIBLE) {
					alignTriangle();
				}
				break;
		}
	}

	/**
	 * A tap on the preset that is already selected reapplies its values. A tap on another preset
	 * is left to the radio group's check change. Always returns true.
	 */
	@Override
	public final boolean onRadioClick(final View v) {
		if (v.getId() == R.id.rb_beauty_none && settings.mControlSettingGroupId == 0) {
			applyPreset(0);
		} else if (v.getId() == R.id.rb_beauty_junior && settings.mControlSettingGroupId == 1) {
			applyPreset(1);
		} else if (v.getId() == R.id.rb_beauty_senior && settings.mControlSettingGroupId == 2) {
			applyPreset(2);
		} else if (v.getId() == R.id.rb_beauty_custom && settings.mControlSettingGroupId == 3) {
			applyPreset(3);
		} else if (v.getId() == R.id.rb_beauty_hongrun && settings.mControlSettingGroupId == 4) {
			applyPreset(4);
		} else if (v.getId() == R.id.rb_beauty_weimei && settings.mControlSettingGroupId == 5) {
			applyPreset(5);
		}
		return true;
	}

	/**
	 * Hides reset and moves the four stored bars to fixed values; onProgressChanged then pushes
	 * them to the engine and stores them under the current group. The other bars keep their
	 * values, and ids outside 0..5 do nothing.
	 */
	private void applyPreset(int id) {
		if (id == 0) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(0);
			beautySeekBar.setProgress(0);
			faceSeekBar.setProgress(0);
			eyeSeekBar.setProgress(0);
		} else if (id == 1) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(57);
			beautySeekBar.setProgress(15);
			faceSeekBar.setProgress(20);
			eyeSeekBar.setProgress(8);
		} else if (id == 2) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(65);
			beautySeekBar.setProgress(34);
			faceSeekBar.setProgress(0);
			eyeSeekBar.setProgress(0);
		} else if (id == 3) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(90);
			beautySeekBar.setProgress(40);
			faceSeekBar.setProgress(40);
			eyeSeekBar.setProgress(20);
		} else if (id == 4) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(60);
			beautySeekBar.setProgress(50);
			faceSeekBar.setProgress(0);
			eyeSeekBar.setProgress(0);
		} else if (id == 5) {
			resetBeautyView.setVisibility(View.GONE);
			whiteSeekBar.setProgress(25);
			beautySeekBar.setProgress(100);
			faceSeekBar.setProgress(0);
			eyeSeekBar.setProgress(0);
		}

	}

	/**
	 * Engine params are pushed again once the host is known.
	 */
	public final void setSettingsCallback(final SettingsCallback settingsCallback) {
		this.settingsCallback = settingsCallback;
		applyBeautyParams();
	}

	public final void refreshBeauty() {
		applyBeautyParams();
	}

	/**
	 * The delayed what 0 lets handleMessage realign the triangle after the bar has laid out again.
	 * The other three show and hide methods below do the same.
	 */
	public final void showCloseScene() {
		closeEffectText.setVisibility(VISIBLE);
		intervalRightView.setVisibility(VISIBLE);
		closeEffectText.setText(R.string.setting_top_close_scene);
		handler.sendEmptyMessageDelayed(0, 100);
	}

	public final void hideCloseScene() {
		closeEffectText.setVisibility(GONE);
		intervalRightView.setVisibility(GONE);
		handler.sendEmptyMessageDelayed(0, 100);
	}

	public final void showCloseMusic() {
		closeEffectText.setVisibility(VISIBLE);
		intervalRightView.setVisibility(VISIBLE);
		closeEffectText.setText(R.string.setting_top_close_music);
		handler.sendEmptyMessageDelayed(0, 100);
	}

	public final void hideCloseMusic() {
		closeEffectText.setVisibility(GONE);
		intervalRightView.setVisibility(GONE);
		handler.sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * Acts only while the beauty panel is visible and steals vertical drags from its children;
	 * otherwise the normal behaviour applies.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (beautyLayout.getVisibility() != View.VISIBLE) {
			return super.onInterceptTouchEvent(event);
		}

		boolean result = false;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// DOWN always passes through here, so the start point and panel height are recorded even
		// if a child later takes the gesture. onTouchEvent relies on these values.
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startHeight = beautyLayout.getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveDetX = (int) Math.abs(event.getRawX() - downRawX);
			int moveDetY = (int) Math.abs(event.getRawY() - downRawY);
			int moveDet = (int) Math.sqrt((moveDetX * moveDetX + moveDetY
					* moveDetY));
			// A move is taken once its straight-line distance passes the slop and it is more
			// vertical than horizontal. Example: dx 3, dy 20 gives a distance of 20; with a slop
			// of 16 and 20 > 3, the gesture is intercepted.
			if (moveDet > touchSlop && moveDetY > moveDetX) {
				LogUtils.debug();
				result = true;
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Resizes the beauty panel while the finger moves, then settles it on release. When the panel
	 * is not visible, the call passes to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (beautyLayout.getVisibility() != View.VISIBLE) {
			return super.onTouchEvent(event);
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:

			event.getRawX();
			float rawY = event.getRawY();

			float dtY = rawY - downRawY;

			// The height follows the finger but is capped at the start height, so dragging can
			// only shrink the panel. Example: start 400 and finger up 120 gives 280; finger down
			// 50 stays at 400.
			int tempHeight = (int) (startHeight + dtY);

			tempHeight = tempHeight > startHeight ? (int) startHeight
					: tempHeight;

			ViewGroup.LayoutParams params = beautyLayout.getLayoutParams();
			params.height = tempHeight;
			beautyLayout.setLayoutParams(params);

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int veloc = 0;
			VelocityTracker vt = velocityTracker;
			// Velocity is in pixels per second, capped at the maximum fling speed. A positive Y
			// velocity means the finger moved down.
			vt.computeCurrentVelocity(1000, maxFlingVelocity);
			veloc = (int) vt.getYVelocity();
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			ViewGroup.LayoutParams params_finish = beautyLayout.getLayoutParams();

			// A fast release picks a direction by velocity sign: down expands and up collapses. A
			// slow release expands only above half the start height. Example: start 400 released
			// at 150 collapses, because 150 is not above 200.
			if (Math.abs(veloc) > minFlingVelocity) {
				if (veloc > 0) {
					expandBeautyPanel();
				} else {
					collapseBeautyPanel();
				}
			} else {
				if (params_finish.height > startHeight / 2) {
					expandBeautyPanel();
				} else {
					collapseBeautyPanel();
				}
			}

			break;
		default:
			break;
		}

		boolean result = super.onTouchEvent(event);
		new StringBuilder("ControlTopSettingsWidget onTouchEvent.... result: ").append(result)
				.append("  action: ").append(event.getAction());
		// Returns true whatever super returned, so this view keeps receiving the rest of the
		// gesture.
		return true;
	}

	/**
	 * Animates the panel to height 0. At the end it makes the panel gone, puts back the touch-down
	 * height for the next opening, shows the main bar, restores the icons and tells the host.
	 */
	private void collapseBeautyPanel() {
		animateHeight(0, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The panel ends GONE, with its touch-down height restored for the next open.
				beautyLayout.setVisibility(View.GONE);
				ViewGroup.LayoutParams collapsedParams = beautyLayout.getLayoutParams();
				collapsedParams.height = (int) startHeight;
				beautyLayout.setLayoutParams(collapsedParams);
				if (ControlTopSettingsWidget.this.mainBar != null) {
					ControlTopSettingsWidget.this.mainBar.setVisibility(View.VISIBLE);
				}

				refreshThemeIcons();

				if (settingsCallback != null) {
					settingsCallback.onPanelVisibility(false);
				}
			}
		});

		// A second 250 ms animator, running alongside, fades the turn-back button, the
		// close-effect text and the settings button from 1 to 0, and widens two right margins.
		final float alphaStartValue = 1.0f;
		final float alphaEndValue = 0;

		ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				float alphaValue = alphaStartValue + value
						* (alphaEndValue - alphaStartValue);
				// A temporary true makes refreshThemeIcons skip the beauty button while it
				// refreshes the other icons.
				beautyActive = true;
				refreshThemeIcons();
				beautyActive = false;
				turnBackButton.setAlpha(alphaValue);
				closeEffectText.setAlpha(alphaValue);
				settingButton.setAlpha(alphaValue);
                // The margin grows from 0 to the full dimension as the alpha falls. Example: a 40
                // px dimension at alpha 0.5 gives 40 - 20 = 20.
                int temp = getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_margin_rb_mode)
                        - (int)(getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_margin_rb_mode) * alphaValue);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						filterButton.getLayoutParams();
				layoutParams.rightMargin = temp;
				filterButton.setLayoutParams(layoutParams);

				temp = getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_blank_rb_mode)
						- (int)(getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_blank_rb_mode) * alphaValue);
				layoutParams = (LinearLayout.LayoutParams)
						galleryRightBlank.getLayoutParams();
				layoutParams.rightMargin = temp;
				galleryRightBlank.setLayoutParams(layoutParams);

			}
		});
		anim.setDuration(250);
		anim.start();
	}

	/**
	 * Animates back to the touch-down height and hides the main bar at the end; the panel stays
	 * visible.
	 */
	private void expandBeautyPanel() {
		animateHeight((int) startHeight, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (ControlTopSettingsWidget.this.mainBar != null) {
					ControlTopSettingsWidget.this.mainBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Animates the panel height from its current layout height to finishHeight over 250 ms, and
	 * fades views in step with the height. The caller's listener receives the end event.
	 */
	private void animateHeight(int finishHeight, Animator.AnimatorListener listener) {
		final ViewGroup.LayoutParams params = beautyLayout.getLayoutParams();
		ValueAnimator anim = ValueAnimator.ofInt(params.height, finishHeight);
		anim.setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int nowHeight = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = beautyLayout.getLayoutParams();
				params.height = nowHeight;
				beautyLayout.setLayoutParams(params);

				// Example: start 400 and now 100 gives scale 0.25 and alphaValue 0.75, so the main
				// bar gets 0.25 and the panel views 0.75. The clamps keep alphaValue between 0 and
				// 1.
				float scale = ((float) nowHeight / startHeight);

                final float alphaStartValue = 1.0f;
                final float alphaEndValue = 0;
				
                float alphaValue = alphaStartValue + (scale) * (alphaEndValue - alphaStartValue);
				alphaValue = alphaValue < alphaEndValue ? alphaEndValue : alphaValue;
				alphaValue = alphaValue > alphaStartValue ? alphaStartValue : alphaValue;
				beautyActive = true;
				refreshThemeIcons();
				beautyActive = false;
				mainBar.setAlpha(1 - alphaValue);

				beautyLayout.setAlpha(alphaValue);
				beautyScrollView.setAlpha(alphaValue);
				beautyRadioGroup.setAlpha(alphaValue);
				seekBarLayout.setAlpha(alphaValue);

				// The margin here is the dimension minus the dimension times (1 - alphaValue).
				// With a 40 px dimension and alphaValue 0.75, that is 40 - 10 = 30.
				int temp = getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_margin_rb_mode)
						- (int)(getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_margin_rb_mode) * (1 - alphaValue));
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						filterButton.getLayoutParams();
				layoutParams.rightMargin = temp;
				filterButton.setLayoutParams(layoutParams);

				temp = getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_blank_rb_mode)
						- (int)(getContext().getResources().getDimensionPixelOffset(R.dimen.setting_top_gallery_right_blank_rb_mode) * (1 - alphaValue));
				layoutParams = (LinearLayout.LayoutParams)
						galleryRightBlank.getLayoutParams();
				layoutParams.rightMargin = temp;
				galleryRightBlank.setLayoutParams(layoutParams);

			}
		});
		anim.addListener(listener);
		anim.start();
	}

	/**
	 * Besides this view, passes the state to beauty, turn-back and close-effect. Other buttons
	 * keep their own state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		beautyButton.setEnabled(enabled);
		turnBackButton.setEnabled(enabled);
		closeEffectText.setEnabled(enabled);
	}

	/**
	 * Receives the size-change and state broadcasts registered in onAttachedToWindow.
	 */
	private BroadcastReceiver stateReceiver = new StateReceiver(this);

	/**
	 * Registers with the local broadcast manager for three actions on every attach.
	 * onDetachedFromWindow removes the registration, so attaches and detaches stay paired.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getContext() != null) {
			IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SIZE_CHANGED");
			intentFilter.addAction("action_game_state_changed");
			intentFilter.addAction("action_faceu_effect_state_change");

			LocalBroadcastManager.getInstance(getContext()).registerReceiver(
					stateReceiver, intentFilter);
		}
	}

	/**
	 * Unregisters before the superclass detaches, matching the registration made on attach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (getContext() != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
					stateReceiver);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Second step of the gallery flow on the listed models: find the newest picture file, then ask
	 * the scanner for its content URI. With no files, the host shows a message and the connection
	 * is released. On any throwable, the connection is released and a failure toast is shown.
	 */
	@Override
	public void onMediaScannerConnected() {
		try{
		File[] files = new File(FileUtils.getPictureDir()).listFiles(new ScreenshotFilter(this));
		if(files != null && files.length > 0){
			// Arrays.asList is backed by the array, so this sorts files in place, in descending
			// File order (by path name).
			Collections.sort(Arrays.asList(files),Collections.reverseOrder());
			for(File file : files){
				new StringBuilder("file name = ").append(file.getName());
			}
			// Only the first file after sorting is scanned. The result arrives in onScanCompleted.
			mediaScannerConnection.scanFile(files[0].getAbsolutePath(),null);
		}else{
			if (settingsCallback != null) {
				settingsCallback.showToastMessage(BaseApplication.getResString(R.string.bralefen_gallery_no_pic));
			}
			releaseScannerConnection();
		}
		}catch(Throwable e){
			e.printStackTrace();
			releaseScannerConnection();
			Toast.makeText(getContext(),R.string.bralefen_gallery_fail_open,Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Opens the scanned picture when a URI came back. In every case the connection is released
	 * afterwards, through finally or the else branch.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		if (uri != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				getContext().startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
			}finally {
				releaseScannerConnection();
			}
		}else{
			releaseScannerConnection();
		}
	}

	/**
	 * Disconnects and clears the field, so a later gallery tap starts a fresh connection. Calling
	 * it twice does nothing the second time.
	 */
	private void releaseScannerConnection() {
		if (mediaScannerConnection != null) {
			mediaScannerConnection.disconnect();
			mediaScannerConnection = null;
		}
	}
}
