/*
 * Shows a just-recorded video or photo after capture and lets the user toggle the original sound,
 * pick or change background music, open the editor, save to the gallery and share or upload.
 * onCreate reads the capture result from intent extras, builds the matching video or photo UI, and
 * starts the background mix, cache-warmup and camera tasks. Several fields are shared between
 * click handlers, background tasks and handler messages: keepAudio, audioFile, outputPath, mixed,
 * and four flags recording which sound variant was saved. Numbered handler messages drive the
 * seek-bar time label, the delayed showing of the music tools, the restart of mixed music on each
 * video loop, and hiding of the sound hint. New music arrives three ways: an event-bus message,
 * onNewIntent, or an activity result, and the last two converge on handleNewMusic.
 */
package com.bralefen.effvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.StorageHelper;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.MessageCallback;
import com.velbevik.show.widget.CustomVideoView;
import com.bralefen.camera.DotFrescoImageView;
import com.bralefen.camera.activity.CameraMusicMainActivity;
import com.bralefen.camera.model.MusicMsgBean;
import com.bralefen.camera.orientation.DeviceOrientationListener;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.executor.BackgroundExecutor;
import com.bralefen.effvideo.core.task.ActivityTaskHelper;
import com.bralefen.effvideo.editor.VideoEditor;
import com.bralefen.effvideo.helper.PreviewHelper;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.fair.fairseekbar.DiscreteSeekBar;
import com.bralefen.fair.fairseekbar.SeekBarListener;
import com.bralefen.network.NetworkMonitor;
import com.bralefen.preferences.SPSettings;
import com.bralefen.thread.UiThreadUtils;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.FileUtils;
import com.bralefen.utils.DensityUtils2;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.ScreenUtils2;
import com.bralefen.utils.ViewLoadUtils;
import com.bralefen.video.LoginActivity;
import com.bralefen.views.CustomRotateView;
import com.qihoo.videoeditor.views.TextViewWithFont;
import com.qihoo.videoeditor.configs.Constants;
import com.bralefen.widget.LoadingDialog;
import com.bralefen.widget.ShareType;
import com.bralefen.widget.SharePopup;
import com.bralefen.widget.ShareActionListener;
import com.bralefen.widget.ShareWidget;
import com.image.loader.ImageLoader;
import com.qihoo.preference.PreferencesManager;
import com.qihoo.share.framework.ShareParam;
import com.bralefen.utils.NetworkUtils;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.velbevik.show.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoPreviewActivity extends UploadBaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, MessageCallback,
		SeekBarListener, ShareActionListener {

	static final String TAG2 = LocalVideoPreviewActivity.class.getSimpleName();
	private int offsetY;
	View savingLayout;
	View savingProgress;
	TextView savingText;
	private MediaPlayer musicPlayer;
	private RelativeLayout musicIconLayer;
	private ImageView photoPreview;
	CustomVideoView videoView = null;
	private ImageView musicDisc;
	private TextView shareText;
	CustomRotateView shareButton;
	CustomRotateView backButton;
	CustomRotateView saveButton;
	private TextView saveText;
	CustomRotateView soundButton;
	CustomRotateView sendButton;
	DotFrescoImageView musicButton;
	CustomRotateView cropButton;
	private TextView sendText;
	private RelativeLayout photoBar;
	private RelativeLayout videoBar;
	private RelativeLayout musicIconContainer;
	private CustomRotateView sharePhotoButton;
	private CustomRotateView backPhotoButton;
	private CustomRotateView savePhotoButton;
	private TextView soundHint;
	private TextViewWithFont timeText = null;
	private LinearLayout musicToolLayout;
	private DiscreteSeekBar seekBar;
	private DeviceOrientationListener orientationListener;
	private int photoDegree;
	private Intent currentIntent;
	private String gameType;
	private SharePopup sharePopup;
	private boolean editedFromResult;
	String photoPath;
	/**
	 * Default share label wraps the app name in '#' on both sides; a non-empty "label" extra
	 * replaces it entirely.
	 */
	String label = "#" + BaseApplication.getResString(R.string.app_name) + "#";
	String labelAppend = "";
	/**
	 * Index into candidatePaths of the clip that is played and edited; it stays 0 in this class.
	 */
	private int pathIndex = 0;
	/**
	 * Seek-bar maximum, replaced whenever message 1 reports a different length; it is also the
	 * divisor when placing the time label.
	 */
	private int maxProgress = 100;
	/**
	 * Last seek position reported by the seek bar; message 2 treats it as milliseconds and
	 * onSeekStop passes it to videoView.seekTo.
	 */
	private int currentPosition = 0;
	/**
	 * True while the finger is on the seek bar, so message 1 does not move the thumb under the
	 * user.
	 */
	private boolean seekDragging = false;
	/**
	 * True from drag start until message 3 hides the time label; while set, each progress change
	 * reposts message 2.
	 */
	private boolean seekTracking = false;
	MediaPlayer mixMusicPlayer;
	/**
	 * Re-entry guard for saveVideo; resetSaving clears it.
	 */
	boolean saving = false;
	private boolean frontCamera = true;
	int from = 0;
	/**
	 * Set once the mixed output at videoPath2 exists (markMixed); cropping then edits that file
	 * instead of mixing again.
	 */
	boolean mixed;
	String videoPath2;
	private LoadingDialog saveDialog;
	/**
	 * Gallery path for the current sound and music choice; a new one is generated whenever that
	 * choice changes and the variant was not saved yet.
	 */
	String outputPath;
	private SPSettings settings;
	private PreviewHelper effectHelper;
	private String musicIconUri = "";
	private String faceuId = "";
	private String sceneId = "";
	private final Runnable replayTask = new DelayedStartTask(this);
	/**
	 * The four flags below record which sound variant was already saved, so toggling back to it
	 * keeps outputPath and the save button stays in its saved state.
	 */
	private boolean mixSavedWithoutMusic = false;
	private boolean mixSavedWithMusic = false;
	private boolean savedAudioFile = false;
	private boolean savedNoAudioFile = false;
	/**
	 * Starts true and tracks onResume and onPause; message 10 will not restart music while paused.
	 */
	private boolean paused = true;
	String savedPhotoPath = null;

	private final int photoDelayMillis;
	private final int photoDurationMillis;

	public LocalVideoPreviewActivity() {
		photoDelayMillis = 500;
		photoDurationMillis = 500;
	}

	// Applies the rotation degree to all control buttons.
	static void rotateControls(LocalVideoPreviewActivity activity, int degree) {
		activity.shareButton.rotateTo(degree);
		activity.backButton.rotateTo(degree);
		activity.saveButton.rotateTo(degree);
		activity.soundButton.rotateTo(degree);
		// The music button is a different view type and takes the degree through setRotateDegree
		// instead of rotateTo.
		activity.musicButton.setRotateDegree(degree);
		activity.sendButton.rotateTo(degree);
		activity.cropButton.rotateTo(degree);
	}

	/**
	 * Hands the activity to ActivityTaskHelper together with a callback object bound to it.
	 */
	static void runActivityTask(LocalVideoPreviewActivity activity) {
		ActivityTaskHelper.run(activity, new ActivityTaskCallback(activity));
	}

	/**
	 * Static entry to the private updateSaveButton for helper classes that hold only an activity
	 * reference.
	 */
	static void refreshSaveButton(LocalVideoPreviewActivity activity, String path) {
		activity.updateSaveButton(path);
	}

	// Deletes leftover "mux" files from the video cache directory.
	static void deleteMuxCache() {
		String cacheDir = StorageHelper.getRootDir(BaseApplication.getContext()) + "video/cache/";
		File dir = new File(cacheDir);
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				// Matches any name ending in the letters "mux", with or without a dot, e.g. both
				// "a.mux" and "amux".
				if (file.getName().endsWith("mux")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Replaces videoPath2 with the path returned by getVideoOutputPath(true).
	 */
	static void updateMixOutputPath(LocalVideoPreviewActivity activity) {
		activity.videoPath2 = activity.getVideoOutputPath(true);
	}

	/**
	 * Reuses one player: reset clears any previous source before setDataSource, prepare runs
	 * synchronously, and looping is enabled before start. Any failure is printed and playback
	 * simply does not start.
	 */
	static void playMixMusic(LocalVideoPreviewActivity activity, String path) {
		if (activity.mixMusicPlayer == null) {
			activity.mixMusicPlayer = new MediaPlayer();
		}
		try {
			activity.mixMusicPlayer.reset();
			activity.mixMusicPlayer.setDataSource(path);
			activity.mixMusicPlayer.prepare();
			activity.mixMusicPlayer.setLooping(true);
			activity.mixMusicPlayer.start();
			activity.mixMusicPlayer.setOnCompletionListener(new MixMusicCompletionListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flag setters that also return a fixed boolean, true for markMixed and false for resetSaving,
	 * so callers can use them inside expressions.
	 */
	static boolean markMixed(LocalVideoPreviewActivity activity) {
		activity.mixed = true;
		return true;
	}

	static boolean resetSaving(LocalVideoPreviewActivity activity) {
		activity.saving = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is added before super.onCreate so it applies to the window from
		// the start.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Cleared so no thumbnail path from earlier use lingers; onActivityResult sets it again
		// after an edit.
		videoPath = null;
		settings = PreferencesManager.getSettings();

		// 解析传递过来的参数
		try {
			// All intent parsing sits in one try block; a failure is only printed and the layout
			// is still built below.
			editedFromResult = false;
			Intent intent = getIntent();
			currentIntent = intent;
			if (null == intent) {
				showTip("intent == null");
				finish();
			} else {
				// Vertical offset from the camera screen; it becomes the top margin of both the
				// video view and the photo preview.
				offsetY = getIntent().getIntExtra("offset_y", 0);
				savedPhotoPath = null;
				mediaType = intent.getStringExtra("key_type");
				faceuId = intent.getStringExtra("key_faceu_id");
				sceneId = intent.getStringExtra("key_scene_id");
				// Photos need only the file path and capture rotation; the other extras below
				// apply to video only.
				if (isPhotoType()) {
					photoPath = intent.getStringExtra("key_photo_path");
					photoDegree = intent.getIntExtra("degree", 0);
				} else {
					isGame = intent.getBooleanExtra("key_is_game", false);
					if (isGame && intent.hasExtra("intent_key_game_type")) {
						gameType = intent.getStringExtra("intent_key_game_type");
					}
					String param = intent.getStringExtra("label");
					if (!TextUtils.isEmpty(param)) {
						label = param;
					}
					String labelAppend = intent.getStringExtra("label_append");
					if (!TextUtils.isEmpty(labelAppend)) {
						this.labelAppend = labelAppend;
					}
					// With no recorded clips the activity shows a save-failed tip, finishes, and
					// returns before any view is inflated.
					candidatePaths = intent.getStringArrayListExtra("pathlist");

					if (null == candidatePaths || 0 == candidatePaths.size()) {
						showTip(BaseApplication.getResString(R.string.tiny_video_save_failed));
						finish();
						return;
					} else {
						// Upload uses the second clip when there are at least two, otherwise the
						// only one; e.g. a two-clip list uploads index 1.
						if (candidatePaths.size() > 1) {
							uploadPath = candidatePaths.get(1);
						} else {
							uploadPath = candidatePaths.get(0);
						}

						// Keeps the current default (true) when the extra is absent.
						frontCamera = intent.getBooleanExtra("isFrontCamera", frontCamera);
						if (intent.hasExtra("from")) {
							// "from" is passed as a string; an unparsable value leaves from at 0.
							try {
								from = Integer.parseInt(intent.getStringExtra("from"));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						musicIconUri = intent.getStringExtra("INTENT_KEY_MUSIC_ICON_URI");
						audioFile = intent.getStringExtra("key_mix_music_path");
						mixMusicPath = audioFile;

						// Music counts only if the file actually exists; then the original sound
						// starts off (keepAudio = false), otherwise it starts on and both music
						// paths are cleared.
						useMusic = FileUtils.exists(audioFile);
						keepAudio = !useMusic;

						if (!useMusic) {
							audioFile = null;
							mixMusicPath = null;
						}
						// Reads the share source extras (site, URL, platform, token) into the base
						// class.
						parseIntent(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Views are bound only after parsing, because visibility and images below depend on
		// mediaType, keepAudio and musicIconUri.
		setContentView(R.layout.activity_localvideo_preview);
		videoView = (CustomVideoView) findViewById(R.id.play_view);
		// Called again after playback starts, so the size is applied both before and after the
		// video begins.
		layoutVideoView();
		timeText = (TextViewWithFont) findViewById(R.id.text_time);
		photoPreview = (ImageView) findViewById(R.id.photo_preview);
		musicDisc = (ImageView) findViewById(R.id.music_disc);
		shareButton = (CustomRotateView) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		backButton = (CustomRotateView) findViewById(R.id.btn_back);
		saveButton = (CustomRotateView) findViewById(R.id.btn_save);
		saveText = (TextView) findViewById(R.id.tv_save);
		cropButton = (CustomRotateView) findViewById(R.id.btn_crop);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareText = (TextView) findViewById(R.id.tv_share);
		soundButton = (CustomRotateView) findViewById(R.id.btn_sound);
		sendButton = (CustomRotateView) findViewById(R.id.btn_send);
		sendText = (TextView) findViewById(R.id.tv_send);
		backPhotoButton = (CustomRotateView) findViewById(R.id.btn_back_photo);

		sharePhotoButton = (CustomRotateView) findViewById(R.id.btn_share_photo);
		savePhotoButton = (CustomRotateView) findViewById(R.id.btn_save_photo);
		photoBar = (RelativeLayout) findViewById(R.id.rl_photo_bar);
		videoBar = (RelativeLayout) findViewById(R.id.rl_video_bar);
		musicIconContainer = (RelativeLayout) findViewById(R.id.music_icon_container);

		savePhotoButton.setOnClickListener(this);
		sharePhotoButton.setOnClickListener(this);
		backPhotoButton.setOnClickListener(this);
		seekBar = (DiscreteSeekBar) findViewById(R.id.seekbar);
		seekBar.setSeekBarListener(this);
		seekBar.setupTicks();
		seekBar.setupStyle();

		soundButton.setOnClickListener(this);
		musicButton = (DotFrescoImageView) findViewById(R.id.btn_music);
		musicButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		musicIconLayer = (RelativeLayout) findViewById(R.id.music_icon_container);
		musicToolLayout = (LinearLayout) findViewById(R.id.music_tool_layout);

		// Hides the music tool row at first; for video, message 9 shows it 350 ms after playback
		// starts.
		getSourcePath(false);

		timeText.setText("00:00");
		photoBar.setVisibility(View.GONE);
		videoBar.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		sendText.setVisibility(View.VISIBLE);
		progressLayout = findViewById(R.id.layout_uploading);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setMax(100);

		savingLayout = findViewById(R.id.layout_saving);
		savingProgress = findViewById(R.id.savingProgress);
		savingText = (TextView) findViewById(R.id.savdingText);

		progressText = (TextView) findViewById(R.id.uploading_tips);
		soundHint = (TextView) findViewById(R.id.sound_hint);

		// Video branch: crop button, audio focus, looping playback of the first clip, the cache
		// loader thread and the music icon.
		if (isVideoType()) {
			cropButton.setVisibility(View.VISIBLE);
			// Editing may be unsupported, in which case the crop button is made invisible but
			// keeps its space.
			if (!VideoEditor.canEdit(replayTask)) {
				hideCropButton();
			}
			LocalVideoFragment.requestAudioFocus(this);
			photoPreview.setVisibility(View.GONE);
			videoView.setVideoPath(candidatePaths.get(pathIndex));
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			// In the game mode, playback starts from ViewLoadCallback once the video view has laid
			// out instead of immediately.
			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_show");
				ViewLoadUtils.onLayout(videoView, new ViewLoadCallback(this));
			} else {
				startPlayback();
			}
			layoutVideoView();
			// Runs CacheLoadTask on a plain new thread rather than one of the executor pools.
			new Thread(new CacheLoadTask(this)).start();
			updateMusicIcon();
			musicIconLayer.setAlpha(1f);
			updateBottomButtons();
		} else if (isPhotoType()) {
			cropButton.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
			photoPreview.setVisibility(View.VISIBLE);

			Bitmap bitmap = TmpBitmapCacheUtils.getBitmap("take_pic_tmp_degree");
			// Rotates by the complement of the capture degree, e.g. degree 90 rotates by 270;
			// degree 0 skips rotation.
			int orientation = 360 - photoDegree;
			if (bitmap != null && photoDegree != 0) {
				bitmap = com.velbevik.show.utils.BitmapUtils.rotate(bitmap, orientation);
			}
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bs = baos.toByteArray();
				// The bitmap is round-tripped through JPEG at quality 100 and the decoded copy is
				// what gets displayed.
				Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				if (bmp != null) {
					int bitmapHeight = bmp.getHeight();
					int bitmapWidth = bmp.getWidth();

					float previewQuotiety = (float) ScreenUtils2.getScreenHeight() / ScreenUtils2.getScreenWidth();
					float bitmapQuotiety = (float) bitmapHeight / bitmapWidth;

					// Scales the photo to screen width keeping its aspect, e.g. 1080x1440 on a
					// 1080-wide screen gives 1080x1440.
					int heightScaled = bitmapHeight * ScreenUtils2.getScreenWidth() / bitmapWidth;
					int widthScaled = ScreenUtils2.getScreenWidth();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthScaled, heightScaled);

					params.topMargin = offsetY;

					// If the photo and screen height/width ratios differ by under 0.1 (e.g.
					// 1080x1920 photo on a 1080x1920 screen, difference 0), it fills the parent
					// with centre crop; a 4:3 photo on that screen differs by about 0.44 and keeps
					// the scaled size.
					if (Math.abs(bitmapQuotiety - previewQuotiety) < 0.1) {
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						photoPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}

					photoPreview.setLayoutParams(params);
					photoPreview.setImageBitmap(bmp);

					// For photos the music tool row is shown at once, since there is no playback
					// to wait for.
					getSourcePath(true);
					updateMusicIcon();
					musicIconLayer.setAlpha(1f);
					updateBottomButtons();
				}
			} else {
				// A missing cached bitmap is only reported as an event; the preview stays empty
				// while the buttons are still set up.
				EventTracker.onEvent("tech_camera_photo_preview_bitmap_null_err");
				updateMusicIcon();
				musicIconLayer.setAlpha(1f);
				updateBottomButtons();
			}
		} else {
			// Neither video nor photo: only the icon and button styling is applied.
			updateMusicIcon();
			musicIconLayer.setAlpha(1f);
			updateBottomButtons();
		}

		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}
		// Network monitoring is registered here; the event-bus check around it only registers
		// once.
		NetworkMonitor.getInstance().register(this);
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}
		// Orientation changes are routed to OrientationCallback, which is enabled in onResume and
		// disabled in onPause.
		orientationListener = new DeviceOrientationListener(this);
		OrientationCallback callback = new OrientationCallback(this);
		orientationListener.setCallback(callback);
		// Makes sure the video cache folder exists before tasks that use it start.
		String appRoot = StorageHelper.getRootDir(BaseApplication.getContext());
		String videoPath = appRoot + "video/cache/";
		File file = new File(videoPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The output path must exist before updateSaveButton and any auto-save click, which checks
		// and writes it.
		generateOutputPath();
		updateSaveButton(outputPath);
		// With auto-save on, the save button is clicked programmatically, which runs the normal
		// save path through onClick.
		if (settings.isAutoSaveEnable) {
			saveButton.performClick();
		}
		// startMixTask does nothing unless this is a video with an existing music file.
		startMixTask();
		startCacheWarmup();
		effectHelper = new PreviewHelper();
		// Photos start the camera task here; for video it starts from onPrepared instead.
		if (isPhotoType()) {
			EventTracker.onEvent("EVENT_TAKE_PHOTO_COMPLETE");
			startCameraTask();
		} else {
			// Recording length defaults to 2 when the extra is missing or not positive, e.g. 0 or
			// -1 both become 2.
			duration = getIntent().getIntExtra("record_time", 2);
			if (duration <= 0) {
				duration = 2;
			}
			EventTracker.track("record_play", "record_time", String
					.valueOf(duration));
		}
	}

	/**
	 * Schedules CameraTaskCallback with no delay on the secondary background pool.
	 */
	private void startCameraTask() {
		BackgroundExecutor.getSecondaryPool().schedule(new CameraTaskCallback(this), 0);
	}


	/**
	 * Runs on the main thread because it updates views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMusicMsg(MusicMsgBean bean) {
		if (null != bean) {
			// Only a change of music path (ignoring case) can need a new output file; re-sending
			// the same track only refreshes the icon.
			if (audioFile == null || !audioFile.equalsIgnoreCase(bean.mAudioPath)) {
				boolean needUpdate = true;
				// Keeps the old output path when the variant for the current sound setting was
				// already saved without music.
				if (keepAudio && mixSavedWithMusic) {
					needUpdate = false;
				} else if (!keepAudio && mixSavedWithoutMusic) {
					needUpdate = false;
				}

				// A new variant gets a fresh gallery path, and the previous upload result and
				// cover are discarded so sharing uploads again.
				if (needUpdate) {
					generateOutputPath();
					fileUploaded = false;
					coverUrl = null;

					updateSaveButton(outputPath);
				}
			}

			audioFile = bean.mAudioPath;
			musicIconUri = bean.mMusicIconUri;

			updateMusicIcon();
		}

	}

	private void generateOutputPath() {
		mixed = false;
		// The name carries a 14-digit timestamp to the second, so two calls within the same second
		// yield the same path.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		videoPath2 = FileUtils.getPictureDir() + File.separator + "video_"
				+ format.format(new Date()) + ".mp4";
		// On one specific device model the file goes into a fixed folder under external storage
		// instead of the picture directory.
		boolean isOPPO =  TextUtils.equals("vivo X7", Build.MODEL);
		if (isOPPO) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "相机";
			videoPath2 = path + File.separator + "video_" + format.format(new Date()) + ".mp4";
		}
		// outputPath mirrors videoPath2 here; updateMixOutputPath can later change videoPath2
		// alone.
		outputPath = videoPath2;
	}

	/**
	 * Saved or unsaved state comes only from whether the file exists at the given path; the skin
	 * picks dark or white text and matching icons.
	 */
	private void updateSaveButton(String path) {
		if (FileUtils.exists(path)) {
			saveText.setText(R.string.photo_saved);
			if (isDarkTextSkin()) {
				saveText.setTextColor(getResources().getColor(R.color.normal_text));
				saveButton.setImageResource(R.drawable.icon_saved_b);
			} else {
				saveText.setTextColor(getResources().getColor(R.color.white));
				saveButton.setImageResource(R.drawable.icon_saved);
			}
		} else {
			if (isDarkTextSkin()) {
				saveText.setTextColor(getResources().getColor(R.color.normal_text));
				saveButton.setImageResource(R.drawable.icon_save_b);
			} else {
				saveText.setTextColor(getResources().getColor(R.color.white));
				saveButton.setImageResource(R.drawable.icon_save);
			}
			saveText.setText(R.string.photo_to_save);
		}
	}

	@Override
	protected final void parseIntent(Intent intent) {
		try {
			if (intent != null) {
				fromSite = intent.getStringExtra("from_site");
				fromUrl = intent.getStringExtra("from_url");
				platform = intent.getStringExtra("platform");
				token = intent.getStringExtra("token");
			}
			// The built log text is discarded; LogUtils.flush is called without it.
			new StringBuilder("getLiveIntent:from_site:==").append(fromSite).append(";from_url==").append(fromUrl)
					.append(";platform==").append(platform).append(";token==").append(token);
			LogUtils.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		currentIntent = intent;
		// A new intent starts a new sharing round, so the record of already used share targets is
		// cleared.
		shareItems.clear();

		if (intent != null) {
			parseIntent(intent);
			handleNewMusic(intent);
		}
	}

	/**
	 * Shared by onNewIntent and the music-picker result (request 1004); the extra replaces
	 * audioFile even when absent, which clears the music.
	 */
	private void handleNewMusic(Intent intent) {
		if (intent != null) {
			// Kept to tell a real track change from re-picking the same file.
			String lastAudioFile = audioFile;
			audioFile = intent.getStringExtra("key_mix_music_path");
			musicIconUri = intent.getStringExtra("INTENT_KEY_MUSIC_ICON_URI");

			// Any new music invalidates an earlier edit and mix, so the next crop mixes again.
			if (null != audioFile) {
				editedFromResult = false;
				mixed = false;
			}

			updateMusicIcon();

			// Existing music turns the original sound off and starts mixing; missing music turns
			// the original sound on and re-syncs the players.
			if (FileUtils.exists(audioFile)) {
				if (!audioFile.equalsIgnoreCase(lastAudioFile)) {
					savedAudioFile = false;
					savedNoAudioFile = false;

					generateOutputPath();
					fileUploaded = false;
					coverUrl = null;
				}

				updateSaveButton(outputPath);

				// Set before updateSoundButton so the icon matches the new state.
				keepAudio = false;
				updateSoundButton();
				startMixTask();
			} else {
				keepAudio = true;
				updateSoundButton();
				syncAudioPlayback();
			}

			updateBottomButtons();
			startCacheWarmup();
		}
	}

	final void startPlayback() {
		videoView.start();
		// Message 9 shows the music tool row 350 ms after playback starts.
		handler.sendEmptyMessageDelayed(9, 350);
	}

	/**
	 * Failures while pausing are printed and ignored.
	 */
	private void pauseMixMusic() {
		try {
			if (mixMusicPlayer != null && mixMusicPlayer.isPlaying()) {
				mixMusicPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutVideoView() {
		int screenWidth = ScreenUtils2.getScreenWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

		params.topMargin = offsetY;
		// Height keeps the camera preview's aspect at screen width, e.g. preview 720x1280 on a
		// 1080-wide screen gives 1280/720*1080 = 1920.
		int screenHeight = (int) ((1.0f * LocalVideoFragment.previewHeight)
				/ LocalVideoFragment.previewWidth * screenWidth);

		videoView.setSize(screenWidth, screenHeight);
	}

	/**
	 * Resumes the video each time the activity becomes visible; onStop pauses it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null) {
			videoView.pause();
		}
	}

	/**
	 * Tears down in order: stop the video and drop its listeners, run CleanupTask, close dialogs,
	 * drop pending handler messages so none run after destroy, release the music player, leave the
	 * event bus, and clear the shared bitmap cache.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.setOnErrorListener(null);
			videoView.setOnPreparedListener(null);
			videoView.setOnCompletionListener(null);
		}
		new CleanupTask(this).execute(new Void[0]);
		if (saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mixMusicPlayer != null) {
			mixMusicPlayer.release();
		}
		if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().unregister(this);
		}
		TmpBitmapCacheUtils.clear();
	}

	/**
	 * btn_share falls through into the btn_share_photo case when not in the game mode, so both
	 * share buttons run the same tracking and popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share: {
			// in the game mode this button is "reshoot", otherwise it shares
			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_replay");
				Intent data = new Intent();
				data.putExtra("intent_key_game_type", gameType);
				setResult(RESULT_CANCELED, data);
				finish();
				return;
			}
		}

		case R.id.btn_share_photo: {
			if (isPhotoType()) {
				EventTracker.onEvent("EVENT_TAKE_PHOTO_SHARE");
			} else {
				EventTracker.onEvent("EVENT_RECORD_COMPLETE_SHARE");
			}

			// Face-effect and scene IDs are reported only when the intent supplied them.
			if (!TextUtils.isEmpty(faceuId)) {
				EventTracker.track("EVENT_FACEU_USE_SHARE", "PARAM_FACEU_USE_UID", faceuId);
			}
			if (!TextUtils.isEmpty(sceneId)) {
				EventTracker.track("EVENT_SCENE_USE_SHARE", "PARAM_SCENE_USE_UID", sceneId);
			}

			showSharePopup();
			break;
		}
		case R.id.btn_back_photo:
		case R.id.btn_back: {
			if (isPhotoType()) {
				EventTracker.onEvent("EVENT_TAKE_PHOTO_BACK");
			} else {
				EventTracker.onEvent("EVENT_RECORD_COMPLETE_BACK");
			}
			// finish runs before the game-mode tracking event.
			finish();
			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_close");
				return;
			}
			break;
		}
		case R.id.btn_save_photo:
		case R.id.btn_save: {
			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_save");
			}
			if (isPhotoType()) {
				EventTracker.onEvent("EVENT_TAKE_PHOTO_SAVE");
				if (isTenYearsActivity()) {
					EventTracker.onEvent("activity_tenyears_save_photo");
				}
				if (savingLayout != null) {
					savingLayout.setVisibility(View.VISIBLE);
				}

				// A photo already saved to an existing file only runs the delayed task after 500
				// ms; otherwise SavePhotoTask writes it on the main background pool.
				if (savedPhotoPath != null && new File(savedPhotoPath).exists()) {
					UiThreadUtils.postDelayed(new SavePhotoDelayedTask(this), 500);
				} else {
					SavePhotoTask savePhotoTask = new SavePhotoTask(this);
					BackgroundExecutor.getMainPool().schedule(savePhotoTask, 0);
				}

			} else if (isVideoType()) {
				if (isTenYearsActivity()) {
					EventTracker.onEvent("activity_tenyears_save_video");
				}
				EventTracker.onEvent("EVENT_RECORD_COMPLETE_SAVE");
				saveVideo();
			}

			break;
		}
		case R.id.btn_send: {
			EventTracker.onEvent("recordfinish_click_send_button");
			showSharePopup();
			break;
		}
		// Toggles the original sound, shows a hint for 1.4 s, resyncs both players, and picks a
		// new output path unless this variant was saved before.
		case R.id.btn_sound: {
			// Ignored while the upload or saving overlay is visible.
			if (!isControlsEnabled()) {
				return;
			}

			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_sound");
			}

			keepAudio = !keepAudio;

			// 显示提示
			String tips = BaseApplication.getResString(keepAudio ? R.string.original_volume_on : R.string.original_volume_off);
			// Removing message 11 first restarts the 1400 ms hide timer on rapid taps.
			if (handler != null) {
				handler.removeMessages(11);
				handler.sendEmptyMessageDelayed(11, 1400);
			}

			soundHint.setVisibility(View.VISIBLE);
			effectHelper.fade(soundHint, 1f, 300);
			soundHint.setText(tips);

			// 调整音量
			try {
				// Rewinds the video player to the start after each toggle.
				if (null != musicPlayer) {
					musicPlayer.seekTo(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			updateSoundButton();

			syncAudioPlayback();

			// With music present, savedAudioFile or savedNoAudioFile decides; without music,
			// mixSavedWithMusic or mixSavedWithoutMusic does, matching what saveVideo set.
			boolean needUpdate = true;
			if (keepAudio) {
				if (FileUtils.exists(audioFile)) {
					if (savedAudioFile) {
						needUpdate = false;
					}
				} else {
					if (mixSavedWithMusic) {
						needUpdate = false;
					}
				}
			} else {
				if (FileUtils.exists(audioFile)) {
					if (savedNoAudioFile) {
						needUpdate = false;
					}
				} else {
					if (mixSavedWithoutMusic) {
						needUpdate = false;
					}
				}
			}

			if (needUpdate) {
				generateOutputPath();
				fileUploaded = false;
				coverUrl = null;

				updateSaveButton(outputPath);
			}

			EventTracker.onEvent("EVENT_SOUND_CLICK");

			break;
		}
		// Opens the music picker only when controls are enabled, but the click event is tracked
		// either way.
		case R.id.btn_music: {
			if (isControlsEnabled()) {
				if (isGameEat()) {
					EventTracker.onEvent("game_eat_preview_music");
				}

				CameraMusicMainActivity.start(LocalVideoPreviewActivity.this, audioFile, "INTENT_VALUE_START_FROM_LOCALVIDEO_PREVIEW");
			}
			EventTracker.onEvent("EVENT_MUSIC_CLICK_AFTER_RECORD");
			break;
		}
		case R.id.btn_crop: {
			// Before the mix exists: if any sound must be kept (original on or music present)
			// CropMixTask builds it behind a loading dialog; otherwise the raw or previously
			// edited clip goes to the editor directly.
			if (!mixed) {
				if (keepAudio || FileUtils.exists(audioFile)) {
					com.bralefen.video.utils.LoadingDialog.getInstance().show(this, false, BaseApplication.getResString(R.string.video_mix_ing));
					BackgroundExecutor.getMainPool().schedule(new CropMixTask(this), 0);
				} else {
					String sourcePath = editedVideoPath != null ? editedVideoPath
							: candidatePaths.get(pathIndex);
					openEditor(sourcePath);
				}
			} else {
				// Once mixed, the editor receives the mixed output file.
				openEditor(videoPath2);
			}
			if (isGameEat()) {
				EventTracker.onEvent("game_eat_preview_edit");
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The tracking event is sent only when VideoEditor.launch reports success.
	 */
	final void openEditor(String sourcePath) {
		Bundle arguments = new Bundle();
		arguments.putString("video_file", sourcePath);
		if (VideoEditor.launch(LocalVideoPreviewActivity.this, arguments)) {
			EventTracker.onEvent("video_edit");
		}
	}

	/**
	 * False while either the upload progress or the saving overlay is visible, which blocks sound
	 * and music changes during those operations.
	 */
	private boolean isControlsEnabled() {
		return progressLayout.getVisibility() != View.VISIBLE
				&& savingLayout.getVisibility() != View.VISIBLE;
	}

	/**
	 * The game mode needs both the game flag and a matching game type string.
	 */
	private boolean isGameEat() {
		return isGame && "zongzi".equals(gameType);
	}

	/**
	 * Reads currentIntent, so after onNewIntent it reflects the newest intent.
	 */
	private boolean isTenYearsActivity() {
		boolean isActivity = currentIntent.getBooleanExtra("intent_key_is_activity", false);
		String activityName = currentIntent.hasExtra("intent_key_is_aname") ? currentIntent.getStringExtra("intent_key_is_aname") : null;
		if (isActivity && "tenyears".equals(activityName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The sound button appears only for video; its icon follows keepAudio and the skin.
	 */
	private void updateSoundButton() {
		soundButton.setVisibility(isVideoType() ? View.VISIBLE : View.GONE);
		if (isLightSkin()) {
			soundButton.setImageResource(keepAudio ? R.drawable.btn_preview_sound_on_b : R.drawable.btn_preview_sound_off_b);
		} else {
			soundButton.setImageResource(keepAudio ? R.drawable.btn_preview_sound_on : R.drawable.btn_preview_sound_off);
		}
	}

	/**
	 * In the game mode the share button becomes a reshoot button with its own icon and text.
	 */
	private void updateBottomButtons() {
		boolean gameEat = isGameEat();

		if (isDarkTextSkin()) {
			sendText.setTextColor(getResources().getColor(R.color.normal_text));
			shareText.setTextColor(getResources().getColor(R.color.normal_text));
			shareButton.setImageResource(gameEat ? R.drawable.icon_reshot_b : R.drawable.icon_share_b);
		} else {
			sendText.setTextColor(getResources().getColor(R.color.white));
			shareText.setTextColor(getResources().getColor(R.color.white));
			shareButton.setImageResource(gameEat ? R.drawable.icon_reshot : R.drawable.icon_share);
		}

		shareText.setText(gameEat ? R.string.re_shot : R.string.share);

		if (isLightSkin()) {
			backButton.setImageResource(R.drawable.icon_close_b);
		} else {
			backButton.setImageResource(R.drawable.icon_close);
		}

		if (isLightSkin()) {
			cropButton.setImageResource(R.drawable.icon_crop_b);
		} else {
			cropButton.setImageResource(R.drawable.icon_crop);
		}
	}

	/**
	 * Makes the two players match the current state: the video player's volume follows keepAudio,
	 * and the separate music player runs only in one case.
	 */
	private void syncAudioPlayback() {
		// After returning from the editor the music is dropped, since the edited clip is played as
		// it is.
		if (editedVideoPath != null && editedFromResult) {
			useMusic = false;
			audioFile = null;
			musicIconUri = null;
			updateMusicIcon();
		}
		if (keepAudio) {
			try {
				if (null != musicPlayer) {
					musicPlayer.setVolume(1, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			muteMusic();
		}

		// The music player is started only when the music file exists, the original sound is on,
		// useMusic is set, and the file differs (ignoring case) from the path given at launch;
		// every other case pauses it.
		if (FileUtils.exists(audioFile) && keepAudio && useMusic && !audioFile.equalsIgnoreCase(mixMusicPath)) {
			if (FileUtils.exists(audioFile)) {
				try {
					if (null != mixMusicPlayer) {
						mixMusicPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			pauseMixMusic();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1: arg1 is the length and arg2 the position; a changed length resets the seek
		// maximum and a position of 0 resets currentPosition.
		case 1:
			if (msg.arg1 != maxProgress) {
				// 长度发生变化
				maxProgress = msg.arg1;
				seekBar.setMax(maxProgress);
			}
			if (msg.arg2 == 0) {
				currentPosition = 0;
			}
			if (!seekDragging) {
				seekBar.setProgress(msg.arg2);
			}
			break;
		// Message 2 formats the drag position as mm:ss and centres the time label over the thumb.
		case 2:
			seekTracking = true;
			int w = seekBar.getWidth();
			int offset = seekBar.getLeft();
			StringBuffer timeTextLsb = new StringBuffer("");
			// E.g. 75000 ms gives second 75, shown as "01:15"; minutes wrap at 60.
			int second = this.currentPosition / 1000;

			if (second / 60 % 60 > 9) {
				timeTextLsb.append(second / 60 % 60);
			} else {
				timeTextLsb.append("0" + second / 60 % 60);
			}

			timeTextLsb.append(":");
			if (second % 60 > 9) {
				timeTextLsb.append(second % 60);
			} else {
				timeTextLsb.append("0" + second % 60);
			}
			timeText.setText(timeTextLsb.toString());
			if (timeText != null) {
				RelativeLayout.LayoutParams timeTextLp = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
				int timeTextW = timeText.getWidth();
				// Left margin is thumb x minus half the label width, e.g. width 600, position 5000
				// of 10000, left 20, label 80 gives 300+20-40 = 280.
				timeTextLp.setMargins(w * currentPosition / maxProgress + offset - timeTextW / 2, 0, 0, 0);
				timeText.setLayoutParams(timeTextLp);
				timeText.setVisibility(View.VISIBLE);
			}
			break;
		// Message 3 hides the time label and stops tracking; onSeekStop sends it 3 s after
		// release.
		case 3:
			if (timeText != null) {
				timeText.setVisibility(View.INVISIBLE);
			}
			seekTracking = false;
			break;
		// Messages 4 to 8 are handled by the base class.
		case 4:
			super.handleMessage(msg);
			break;
		case 5:
			super.handleMessage(msg);
			break;
		case 6:
			super.handleMessage(msg);
			break;
		case 7:
			super.handleMessage(msg);
			break;
		case 8:
			super.handleMessage(msg);
			break;
		// Message 9 shows the music tool row (sent by startPlayback).
		case 9:
			getSourcePath(true);
			break;
		// Message 10 follows each video loop: it rewinds and restarts the music player only when a
		// music file exists, the activity is not paused, and the case where syncAudioPlayback
		// drives that player (useMusic with original sound on) does not apply.
		case 10:

			boolean needSeekAndStart = true;

			if (!FileUtils.exists(audioFile) || paused || (useMusic && keepAudio)) {
				needSeekAndStart = false;
			} else {
				needSeekAndStart = true;
			}

			// A prepared player reports a positive duration; otherwise the restart is skipped.
			if (needSeekAndStart && mixMusicPlayer != null && mixMusicPlayer.getDuration() > 0) {
				mixMusicPlayer.seekTo(0);
				mixMusicPlayer.start();
			}
			break;
		case 11:
			soundHint.setVisibility(View.GONE);
			break;
			// Message 12 runs the save through a programmatic click on the save button.
			case 12:
				saveButton.performClick();
				break;
		default:
			break;
		}
	}

	/**
	 * True shows the music tool row and refreshes the sound and music icons; false only hides the
	 * row.
	 */
	private void getSourcePath(boolean isShow) {
		if (isShow) {
			musicToolLayout.setVisibility(View.VISIBLE);
			updateSoundButton();
			updateMusicIcon();
		} else {
			musicToolLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With a music cover URI the button shows the cover with 4 dp padding, the disc and a linear
	 * spinning animation; otherwise it shows the default music icon for the skin with no padding
	 * or animation.
	 */
	private void updateMusicIcon() {
		if (!TextUtils.isEmpty(musicIconUri)) {
			musicDisc.setVisibility(View.VISIBLE);
			int padding = DensityUtils2.dp2px(4.0f);
			musicButton.setPadding(padding, padding, padding, padding);
			ImageLoader.displayImage(musicButton, musicIconUri);

			Animation musicIconAnim = AnimationUtils.loadAnimation(this, R.anim.music_icon_anim);
			LinearInterpolator lin = new LinearInterpolator();
			musicIconAnim.setInterpolator(lin);
			musicButton.setAnimation(musicIconAnim);
		} else {
			musicDisc.setVisibility(View.GONE);
			musicButton.setPadding(0, 0, 0, 0);
			musicButton.clearAnimation();
			if (isLightSkin()) {
				ImageLoader.displayResource(musicButton, R.drawable.ys_music_b);
			} else {
				ImageLoader.displayResource(musicButton, R.drawable.ys_music);
			}
		}

		// The music control area is shown only for video.
		if (isVideoType()) {
			musicIconContainer.setVisibility(View.VISIBLE);
		} else {
			musicIconContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Skin choice compares settings.curr_size against fixed values; dark-text skins also include
	 * one more value.
	 */
	private boolean isLightSkin() {
		return settings.curr_size == 11 || settings.curr_size == 314;
	}

	private boolean isDarkTextSkin() {
		return isLightSkin() || settings.curr_size == 43;
	}

	/**
	 * Progress changes update currentPosition even without a drag, but the label is redrawn only
	 * while tracking.
	 */
	@Override
	public final void onSeekProgress(int progress) {
		currentPosition = progress;
		if (seekTracking) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Cancels a pending hide so the label stays visible during a new drag.
	 */
	@Override
	public final void onSeekStart() {
		seekDragging = true;
		seekTracking = true;
		handler.removeMessages(3);
	}

	/**
	 * The video seeks only on release, to the last reported position; the label hides 3 s later.
	 */
	@Override
	public final void onSeekStop() {
		if (videoView != null) {
			videoView.seekTo(currentPosition);
		}
		seekDragging = false;
		handler.sendEmptyMessageDelayed(3, 3000);

	}

	/**
	 * paused is cleared before syncing so message 10 may restart music again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		syncAudioPlayback();
		orientationListener.enable();
		BeautyEngine.getInstance().setMode(6);
	}

	/**
	 * Music is paused before paused is set, and orientation callbacks stop while in the
	 * background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pauseMixMusic();
		orientationListener.disable();
		this.paused = true;
	}

	/**
	 * The popup and its share widget are created once and reused; this activity becomes the
	 * widget's action listener.
	 */
	private void showSharePopup() {
		if (isGameEat()) {
			EventTracker.onEvent("game_eat_preview_share");
		}
		if (isTenYearsActivity()) {
			if (isPhotoType()) {
				EventTracker.onEvent("activity_tenyears_share_photo");
			} else {
				EventTracker.onEvent("activity_tenyears_share_video");
			}
		}
		if (sharePopup == null) {
			sharePopup = new SharePopup(this);
			shareWidget = sharePopup.shareWidget;
			shareWidget.setActionListener(this);
		}

		// The singer entry is offered only for videos opened from the readme page.
		if (isFromReadme() && !isPhotoType()) {
			shareWidget.showSinger();
		} else {
			shareWidget.hideSinger();
		}

		shareWidget.setPhotoMode(isPhotoType());
		sharePopup.show();
	}

	/**
	 * True only when fromUrl contains a fixed page address.
	 */
	@Override
	protected final boolean isFromReadme() {
		return fromUrl != null && fromUrl.contains("http://readme.example/static/readme.html");
	}

	/**
	 * Needs the network; the two account-based targets also need login, and the chosen target is
	 * stored so onActivityResult can retry it after a successful login.
	 */
	@Override
	public final void onShare(ShareType shareItem) {
		this.shareType = shareItem;

		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
			showTipRes(R.string.network_unreachable);
			return;
		}

		if ((shareItem == ShareType.dynamic || shareItem == ShareType.time) && !UserManager.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_FINISH", true);
			startActivityForResult(intent, 102);
			return;
		}

		if (null != sharePopup) {
			sharePopup.dismiss();
		}

		// A video not uploaded yet is uploaded first; after upload, each account-based target may
		// be used once per sharing round, tracked in shareItems.
		if (isVideoType()) {
			if (!fileUploaded) {
				startUpload();
			} else {
				if (shareItem == ShareType.dynamic || shareItem == ShareType.singer || shareItem == ShareType.time) {
					if (shareItems.contains(shareItem)) {
						showTipRes(R.string.share_shared);
						return;
					} else if (shareItem == ShareType.singer && !isPhotoType()) {
						sendActivityCallback();
					} else if (shareItem == ShareType.dynamic) {
						requestLiveCallback();
					} else if (shareItem == ShareType.time) {
						publishWork();
					}
				}

				// Title and subtitle come from the base-class fields fileSign and musicPath.
				shareWidget.setTitle(fileSign);
				shareWidget.setSubtitle(musicPath);
				shareWidget.resetShareType();
			}
		} else if (isPhotoType()) {
			// If the photo file is missing it is written from the cached bitmap before building
			// the image share parameters.
			File file = new File(photoPath);

			if (!file.exists()) {
				Bitmap bitmap = TmpBitmapCacheUtils.getBitmap("take_pic_tmp_degree");
				BitmapUtils.saveToFile(bitmap, new File(photoPath));
			}
			ShareParam param = ShareWidget.createImageParam(photoPath);
			param.setTitle(getString(R.string.app_name));
			SPSettings preference = PreferencesManager.getSettings();
			String shareTitle;
			// A non-empty image title from settings wins; otherwise '#' plus the app name is used.
			if (!TextUtils.isEmpty(preference.shareImgTitle)) {
				shareTitle = preference.shareImgTitle;
			} else {
				shareTitle = "#" + getString(R.string.app_name);
			}

			param.setDescription(shareTitle);
			sharePopup.shareWidget.setImageShareParam(param);
			shareWidget.resetShareType();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		new StringBuilder("onActivityResult:requestCode=").append(requestCode)
				.append(";resultCode=").append(resultCode);
		LogUtils.flush();
		// Result 103 from the login screen (request 102) retries the share target stored by
		// onShare.
		if (requestCode == 102 && resultCode == 103) {
			onShare(shareType);
		} else if (requestCode == Constants.EDIT_VIDEO_REQUEST_CODE) {
			if (intent != null && intent.hasExtra("video_path")) {
				editedVideoPath = intent.getStringExtra("video_path");

				// An empty edited file is rejected with a tip and editedVideoPath is cleared.
				if (editedVideoPath != null && new File(editedVideoPath).length() == 0) {
					showTip(BaseApplication.getResString(R.string.edit_video_failed_tips));
					editedVideoPath = null;
					return;
				}

				// The thumbnail path swaps the extension for .png, e.g. "/v/clip.mp4" becomes
				// "/v/clip.png".
				videoPath = editedVideoPath.substring(0, editedVideoPath.lastIndexOf("."));
				videoPath = videoPath + ".png";
				new StringBuilder("onActivityResult:vueThum==").append(videoPath);
				LogUtils.flush();

				// The edited clip keeps its own sound: keepAudio is forced on, upload state is
				// reset, and a new output path is generated before playing and optionally
				// auto-saving.
				editedFromResult = true;
				keepAudio = true;
				started = false;
				fileUploaded = false;
				coverUrl = null;

				generateOutputPath();
				shareItems.clear();

				videoView.setVideoPath(editedVideoPath);
				videoView.start();
				syncAudioPlayback();
				updateSoundButton();
				if (settings.isAutoSaveEnable) {
					saveVideo();
				}
				updateSaveButton(outputPath);
			} else {
				// Editor closed without a new file: replay the earlier edit if any, otherwise the
				// original clip.
				if (editedVideoPath != null) {
					videoView.setVideoPath(editedVideoPath);
					videoView.start();

					editedFromResult = true;
					keepAudio = true;

					syncAudioPlayback();
					updateSoundButton();
				} else {
					editedFromResult = false;
					videoView.setVideoPath(candidatePaths.get(pathIndex));
					videoView.start();
				}
			}
		} else if (requestCode == 1004) {
			// Request 1004 is the music picker result.
			handleNewMusic(intent);
		}
	}

	/**
	 * If outputPath already exists only the saved toast is shown; otherwise the saving overlay
	 * appears, the current sound variant is recorded, and SaveVideoTask runs on the main pool.
	 */
	private void saveVideo() {
		// A second tap while a save runs is ignored until saving is cleared.
		if (saving) {
			return;
		}
		saving = true;
		if (new File(outputPath).exists()) {
			if (saveDialog == null) {
				saveDialog = new LoadingDialog(LocalVideoPreviewActivity.this);
			}
			saveDialog.showMessage(R.string.video_saved_to_local_toast);

			saving = false;
		} else {
			savingProgress.setVisibility(View.VISIBLE);
			savingText.setText(R.string.saving);
			savingLayout.setVisibility(View.VISIBLE);

			// remember which sound variant has been saved
			if (keepAudio) {
				if (FileUtils.exists(audioFile)) {
					savedAudioFile = true;
				} else {
					mixSavedWithMusic = true;
				}
			} else {
				if (FileUtils.exists(audioFile)) {
					savedNoAudioFile = true;
				} else {
					mixSavedWithoutMusic = true;
				}
			}

			SaveVideoTask saveVideoTask = new SaveVideoTask(this);
			BackgroundExecutor.getMainPool().schedule(saveVideoTask, 0);
		}
	}

	/**
	 * The video's own player is kept as musicPlayer so the sound toggle can change its volume and
	 * rewind it.
	 */
	@Override
	public void onPrepared(MediaPlayer mlocaldiaPlay) {
		musicPlayer = mlocaldiaPlay;

		startCameraTask();

		try {
			// When background music is in use, the video's original sound starts muted.
			if (FileUtils.exists(audioFile) || useMusic) {
				muteMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the video from the start to loop it, then posts message 10 so the music restarts
	 * with it.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlay) {
		try {
			musicPlayer = mediaPlay;
			if (null != mediaPlay && mediaPlay.getDuration() > 0) {
				mediaPlay.seekTo(0);
				mediaPlay.start();
			}
			handler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void muteMusic() {
		try {
			if (null != musicPlayer) {
				musicPlayer.setVolume(0.0f, 0.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error handling is posted to the UI thread; returning false lets the player report completion
	 * as well.
	 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		UiThreadUtils.post(new MediaErrorTask(this));
		return false;
	}

	/**
	 * An upload in progress is reported as cancelled before the activity closes.
	 */
	@Override
	public void finish() {
		if (started) {
			reportUploadResult("cancel", "cancel");
		}
		super.finish();
	}

	/**
	 * Mixing starts only for video with an existing music file.
	 */
	private void startMixTask() {
		if (isVideoType() && FileUtils.exists(audioFile)) {
			new VideoMixTask(this).execute(new Void[0]);
		}
	}

	private void startCacheWarmup() {
		new CacheWarmupTask(this).execute(new Void[0]);
	}

	/**
	 * INVISIBLE keeps the button's space so the bottom bar layout does not shift.
	 */
	final void hideCropButton() {
		if (cropButton != null) {
			cropButton.setVisibility(View.INVISIBLE);
		}
	}

}
