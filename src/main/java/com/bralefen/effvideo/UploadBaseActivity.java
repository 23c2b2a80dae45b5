/*
 * Drives the upload-and-share flow for a recorded or edited video. It picks a source file,
 * optionally muxes an audio track into it, extracts a thumbnail, and then runs a chain of server
 * requests plus a cloud file upload, whose callback objects are each given this activity. A
 * message loop on handler animates a progress bar in three timed phases: a slow climb, a band
 * between 30 and 90 that follows progressBase, and a fast finish. Fields such as tokenInfo,
 * coverUrl, the uploaded flags and the timing fields are shared across the steps. tokenInfo must
 * be set before any request that sends its id. The final server callback goes out only once both
 * the video and the cover are marked uploaded.
 */
package com.bralefen.effvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.MessageCallback;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.executor.BackgroundExecutor;
import com.bralefen.video.utils.AppVersion;
import com.bralefen.network.ApiUrls;
import com.bralefen.network.HttpClient;
import com.bralefen.network.bean.UploadTokenInfo;
import com.bralefen.network.request.ConfigRequest;
import com.bralefen.usersdk.net.request.UserRequest;
import com.bralefen.usersdk.user.UserManager;
import com.brimevel.usersdk.utils.Utils;
import com.bralefen.utils.FileUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.video.manager.LocationManager;
import com.bralefen.widget.LoadingDialog;
import com.bralefen.widget.ShareType;
import com.bralefen.widget.ShareWidget;
import com.qihoo.livecloud.upload.LiveCloudUpload;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.LiveCloudUploadEvent;
import com.qihoo.media.WelsaTix;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.velbevik.show.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class UploadBaseActivity extends BaseFragmentActivity implements MessageCallback {

    /**
     * Message codes for the progress loop: START begins the slow climb, INC repeats it, STOP
     * switches to the fast finish through SHOW, and DISMISS cancels both loops and hides the bar.
     */
    public static final int MSG_INC_PROGRESS = 4;
    public static final int MSG_STOP_PROGRESS = 5;
    public static final int MSG_DISMISS_PROGRESS = 6;
    public static final int MSG_START_PROGRESS = 7;
    public static final int MSG_SHOW_PROGRESS = 8;

    static final String TAG = UploadBaseActivity.class.getSimpleName();

    public static final String KEY_LIVE_IS_GAME = "key_is_game";

    /**
     * Takes this activity as its MessageCallback; every progress message in this class is posted
     * on it.
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    protected int status;
    protected String recordPath;
    protected LocalVideoFragment localFrgm;
    protected View progressLayout;
    protected ProgressBar progressBar;
    protected TextView progressText;
    /**
     * Holds a start timestamp until reportUploadResult turns it into elapsed milliseconds in
     * place.
     */
    protected long startTime;
    protected long imageSize;
    protected long fileSize;
    protected long imageGenerateTime;
    protected long uploadInitTime;
    protected long videoUploadTime;
    protected long coverUploadTime;
    protected long callbackTime;
    /**
     * Delay in milliseconds between progress ticks, and the amount added per tick; these defaults
     * are replaced by 200/2 on MSG_START_PROGRESS and 20/5 on MSG_STOP_PROGRESS.
     */
    protected int progressDelay = 100;
    protected int progressStep = 5;

    /**
     * Offset added to 30 while the bar is inside the 30–90 band of MSG_INC_PROGRESS; uploadVideo
     * resets it to 0.
     */
    protected int progressBase = 0;

    protected String tmpPath;
    protected String videoPath;
    protected String thumbPath;

    /**
     * Random identifier created in onCreate and sent as fsign with the share init request.
     */
    protected String fileSign;
    protected byte[] videoBytes;
    protected byte[] thumbBytes;

    protected UploadTokenInfo tokenInfo;
    /**
     * Set by startUpload so that the upload flow starts only once.
     */
    protected boolean started = false;
    boolean paused = false;
    protected String audioFile = "";
    protected String uploadPath;
    protected String coverUrl;
    protected ShareWidget shareWidget;
    protected LoadingDialog tipDialog;

    int pendingCount;
    protected ShareType shareType;
    protected ShareType selectedShareType;

    Bitmap thumbBitmap;

    protected String fromSite;
    protected String fromUrl;
    protected String platform;
    protected String token;

    protected boolean isGame = false;

    protected int duration;

    /**
     * Share init reports dtype multi when this is positive and one otherwise, and also sends the
     * count itself as parallel.
     */
    protected int parallelCount = 0;

    /**
     * Handle returned by the cloud upload call for the current video.
     */
    protected LiveCloudUploadEvent uploadEvent;
    /**
     * Set by setFileUploaded and setCoverUploaded, and cleared when their uploads start;
     * sendCallbackIfReady needs both to be true.
     */
    boolean fileUploaded;
    boolean coverUploaded;
    protected List<ShareType> shareItems = new ArrayList<>();


    /**
     * A null intent leaves the four fields as they were; any exception is printed and swallowed,
     * so a bad extra cannot break the caller.
     */
    protected void parseIntent(Intent intent) {
        try {
            if (intent != null) {
                fromSite = intent.getStringExtra("from_site");
                fromUrl = intent.getStringExtra("from_url");
                platform = intent.getStringExtra("platform");
                token = intent.getStringExtra("token");
            }
            new StringBuilder("getLiveIntent:from_site:==").append(fromSite).append(";from_url==").append(fromUrl)
                    .append(";platform==").append(platform).append(";token==").append(token);
            LogUtils.debug();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras so the share fields follow the newest intent delivered to this
        // activity.
        parseIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity instance gets its own sign, so each upload session has a distinct
        // identifier.
        fileSign = UUID.randomUUID().toString();
    }

    /**
     * Scales a value on a 0–20 scale to a percentage clamped to 1–99, so 0 and 100 are never
     * shown. For example, 7 gives 700/20 = 35, 3 truncates to 15, 20 gives 100 which becomes 99,
     * and 0 or a negative value gives 1.
     */
    public static int toDisplayPercent(int percent) {
        percent = percent * 100 / 20;
        if (percent >= 100) {
            percent = 99;
        } else if (percent <= 0) {
            percent = 1;
        }

        return percent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PROGRESS:
                // Fast finish, adding progressStep each tick. With step 5 from 95, the bar shows
                // 100 and reschedules; the next tick makes 105, which exceeds 100, so the bar is
                // pinned at 100 and dismissal is queued.
                int progress = progressBar.getProgress();
                progress += progressStep;
                if (progress > 100) {
                    progressBar.setProgress(100);
                    handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                } else {
                    progressBar.setProgress(progress);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, progressDelay);
                }

                // The label is reset to the final stage text before the percentage is appended, so
                // percentages do not pile up across ticks.
                progressText.setText(R.string.video_uploading_share13);

                progressText.setText(progressText.getText().toString() + progressBar.getProgress() + "%");
                break;
            case MSG_STOP_PROGRESS:
                // Cancels the pending slow tick so only the fast SHOW loop keeps running; with
                // delay 20 and step 5, a bar at 30 reaches 100 in 14 ticks, about 280 ms.
                handler.removeMessages(MSG_INC_PROGRESS);
                progressDelay = 20;
                progressStep = 5;
                handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, progressDelay);
                break;

            case MSG_INC_PROGRESS:

                // between 30 and 90 the bar follows the real upload progress
                if (progressBar.getProgress() >= 30 && progressBar.getProgress() < 90) {
                    // Example: with progressBase 45 the bar jumps to 75, while progressBase 0
                    // holds it at 30. Once progressBase reaches 60 or more, the bar leaves the
                    // band and stepping resumes.
                    progressBar.setProgress(progressBase + 30);
                } else {
                    // Outside the band the bar climbs by progressStep, capped at 99 so the slow
                    // loop alone never shows completion. From 0 with step 2 it takes 15 ticks of
                    // 200 ms, about 3 s, to reach 30.
                    int nextProgress = progressBar.getProgress() + progressStep;

                        if (nextProgress >= 100) {
                            nextProgress = 99;
                        }
                        progressBar.setProgress(nextProgress);


                }

                // The stage text is chosen by progress band, in bands of 10 up to 70 and then
                // bands of 5; for example, 74 shows share8 and 96 shows share13.
                if (progressBar.getProgress() <= 10) {
                    progressText.setText(R.string.video_uploading_share1);
                } else if (progressBar.getProgress() > 10 && progressBar.getProgress() <= 20) {
                    progressText.setText(R.string.video_uploading_share2);
                } else if (progressBar.getProgress() > 20 && progressBar.getProgress() <= 30) {
                    progressText.setText(R.string.video_uploading_share3);
                } else if (progressBar.getProgress() > 30 && progressBar.getProgress() <= 40) {
                    progressText.setText(R.string.video_uploading_share4);
                } else if (progressBar.getProgress() > 40 && progressBar.getProgress() <= 50) {
                    progressText.setText(R.string.video_uploading_share5);
                } else if (progressBar.getProgress() > 50 && progressBar.getProgress() <= 60) {
                    progressText.setText(R.string.video_uploading_share6);
                } else if (progressBar.getProgress() > 60 && progressBar.getProgress() <= 70) {
                    progressText.setText(R.string.video_uploading_share7);
                } else if (progressBar.getProgress() > 70 && progressBar.getProgress() <= 75) {
                    progressText.setText(R.string.video_uploading_share8);
                } else if (progressBar.getProgress() > 75 && progressBar.getProgress() <= 80) {
                    progressText.setText(R.string.video_uploading_share9);
                } else if (progressBar.getProgress() > 80 && progressBar.getProgress() <= 85) {
                    progressText.setText(R.string.video_uploading_share10);
                } else if (progressBar.getProgress() > 85 && progressBar.getProgress() <= 90) {
                    progressText.setText(R.string.video_uploading_share11);
                } else if (progressBar.getProgress() > 90 && progressBar.getProgress() <= 95) {
                    progressText.setText(R.string.video_uploading_share12);
                } else if (progressBar.getProgress() > 95) {
                    progressText.setText(R.string.video_uploading_share13);
                }
                progressText.setText(progressText.getText().toString() + progressBar.getProgress() + "%");
                // Reschedules itself, so the loop runs until MSG_STOP_PROGRESS or
                // MSG_DISMISS_PROGRESS removes the pending message.
                handler.sendEmptyMessageDelayed(MSG_INC_PROGRESS, progressDelay);

                break;

            case MSG_START_PROGRESS:
                // Resets the bar to 0 and switches to the slow pace (200 ms, step 2) before the
                // first tick.
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressText.setText(R.string.video_uploading_share1);
                progressDelay = 200;
                progressStep = 2;
                progressText.setText(progressText.getText().toString() + progressBar.getProgress() + "%");
                handler.sendEmptyMessageDelayed(MSG_INC_PROGRESS, progressDelay);
                break;
            case MSG_DISMISS_PROGRESS:
                // Removes both kinds of pending tick so neither loop keeps running after the bar
                // is hidden.
                handler.removeMessages(MSG_SHOW_PROGRESS);
                handler.removeMessages(MSG_INC_PROGRESS);

                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    /**
     * Audio options read by getVideoOutputPath: useMusic and keepAudio pick the mux mode,
     * audioFile is the track to add, and noAudioName marks an audioFile that stands for no extra
     * track.
     */
    protected String noAudioName = "";
    protected boolean useMusic = false;
    protected boolean keepAudio = true;
    protected String mixMusicPath;
    protected String editedVideoPath;
    protected String musicPath;

    // recordPath wins over the candidates; otherwise the second candidate is used unless isComplex
    private String getSourcePath(boolean isComplex) {
        // An empty or missing candidate list yields an empty path even when recordPath is set.
        if (candidatePaths == null || candidatePaths.size() == 0) {
            return "";
        }

        if (recordPath != null) {
            return recordPath;
        }

        // Example: with candidates [a, b] and no recordPath, isComplex false gives b and isComplex
        // true gives a; a single candidate always gives index 0.
        if (!isComplex && candidatePaths.size() > 1) {
            return candidatePaths.get(1);
        }

        return candidatePaths.get(0);
    }

    /**
     * 生成合成后的视频对应的路径
     */
    protected final String getVideoOutputPath(boolean isComplex) {
        String outputPath = "";

        try {
            // The output name is the source path plus "_vue.mp4", so /x/clip.mp4 becomes
            // /x/clip.mp4_vue.mp4; it is returned only if the mux succeeds.
            outputPath = getSourcePath(isComplex) + "_vue" + ".mp4";
            String videoPath = getSourcePath(isComplex);
            String inputAudioPath;
            boolean needMux;
            boolean needAacCodec;
            // With keepAudio, an existing audioFile is muxed with AAC encoding, unless useMusic is
            // on and the file matches noAudioName ignoring case; a missing file means no mux.
            // Without keepAudio, both branches always mux without AAC, passing audioFile if it
            // exists and an empty path otherwise.
            if (useMusic) {
                if (keepAudio) {
                    if (FileUtils.exists(audioFile)) {
                        if (audioFile.equalsIgnoreCase(noAudioName)) {
                            needMux = false;
                            needAacCodec = false;
                            inputAudioPath = "";
                        } else {
                            needMux = true;
                            inputAudioPath = audioFile;
                            needAacCodec = true;
                        }
                    } else {
                        needMux = false;
                        inputAudioPath = "";
                        needAacCodec = false;
                    }
                } else {
                    if (FileUtils.exists(audioFile)) {
                        needMux = true;
                        inputAudioPath = audioFile;
                        needAacCodec = false;
                    } else {
                        needMux = true;
                        inputAudioPath = "";
                        needAacCodec = false;
                    }
                }
            } else {
                if (keepAudio) {
                    if (FileUtils.exists(audioFile)) {
                        needMux = true;
                        inputAudioPath = audioFile;
                        needAacCodec = true;
                    } else {
                        needMux = false;
                        inputAudioPath = "";
                        needAacCodec = false;
                    }
                } else {
                    if (FileUtils.exists(audioFile)) {
                        needMux = true;
                        inputAudioPath = audioFile;
                        needAacCodec = false;
                    } else {
                        needMux = true;
                        inputAudioPath = "";
                        needAacCodec = false;
                    }
                }
            }

            // When no mux is needed or the mux fails, the result falls back to the unmuxed source
            // path; only an exception returns the empty string.
            if (needMux) {
                boolean success = WelsaTix.mux(inputAudioPath, videoPath, outputPath, needAacCodec);
                if (!success) {
                    outputPath = videoPath;
                }

            } else {
                outputPath = videoPath;
            }

        } catch (Exception e) {
            e.printStackTrace();
            outputPath = "";
        }

        return outputPath;
    }

    protected ArrayList<String> candidatePaths = null;

    protected String coverImage = null;

    /**
     * Tries videoPath as an image first, but only when recordPath is set; otherwise, or if that
     * decode fails, it grabs a frame from the source video. The result is kept in thumbBitmap, so
     * a later call with no recordPath returns the earlier bitmap as long as it has not been
     * recycled.
     */
    protected final Bitmap getThumbnail() {

        if (recordPath != null) {
            if (videoPath != null) {
                File file = new File(videoPath);
                if (file.exists()) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only pass reads the size without allocating pixels. If either
                    // side is 1280 or more, both sides are halved, so 1920x1080 decodes to 960x540
                    // in RGB_565 at 2 bytes per pixel.
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    BitmapFactory.decodeFile(videoPath, options);
                    if (options.outHeight >= 1280 || options.outWidth >= 1280) {
                        options.inSampleSize = 2;
                    }
                    options.inJustDecodeBounds = false;
                    thumbBitmap = BitmapFactory.decodeFile(videoPath, options);

                    if (thumbBitmap != null) {
                        new StringBuilder("getThumbnail:thumbBmp=").append(thumbBitmap.getWidth()).append(";getHeight=")
                                .append(thumbBitmap.getHeight());
                        LogUtils.debug();
                    }

                }

            }
        }

        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getSourcePath(true));
                // getFrameAtTime takes microseconds, so this is a frame from the very start of the
                // complex source path; the bitmap is also stored in the temporary cache under
                // take_video_tmp.
                thumbBitmap = retriever.getFrameAtTime(5L);
                TmpBitmapCacheUtils.setBitmap("take_video_tmp", thumbBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Release runs in finally, so the retriever's native resources are freed even when
                // extraction throws.
                try {
                    if (retriever != null) {
                        retriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return thumbBitmap;
    }

    protected final void startUpload() {
        // Repeated calls do nothing once the flow has started; this class does not clear started.
        if (started) {
            return;
        }

        started = true;
        handler.sendEmptyMessage(MSG_START_PROGRESS);

        startTime = System.currentTimeMillis();
        // Without a cover URL, InitTask runs first and imageGenerateTime marks its start; with
        // one, the share init request goes out directly.
        if (TextUtils.isEmpty(coverUrl)) {
            imageGenerateTime = System.currentTimeMillis();
            LogUtils.error();
            new InitTask(this).launch();
        } else {
            requestShareInit();
        }
    }

    protected final void reportUploadResult(String code, String errinfo) {
        // Turns the stored start timestamp into elapsed milliseconds in place, then sends it in
        // whole seconds, so 12,500 ms is sent as cost 12.
        startTime = System.currentTimeMillis() - startTime;

        ConfigRequest confRequest = new ConfigRequest(0, com.velbevik.show.server.ServerConfig.url("stat/xj.gif"), null);
        confRequest.addParam("event", "fp");

        // Any code other than "success" is reported as a failure.
        confRequest.addParam("encode", "success".equals(code) ? "0" : "1");
        confRequest.addParam("errmsg", errinfo);
        confRequest.addParam("cost", (startTime / 1000) + "");
        // The id is 0 when tokenInfo is null, so failures before share init can still be reported.
        confRequest.addParam("id", (tokenInfo != null ? tokenInfo.id : 0) + "");
        confRequest.addParam("imgsize", imageSize + "");
        confRequest.addParam("vsize", fileSize + "");

        // The phase fields are divided by 1000 as stored; this method does not subtract startTime
        // from them.
        confRequest.addParam("generateImage", (imageGenerateTime / 1000) + "");
        confRequest.addParam("getUploadInit", (uploadInitTime / 1000) + "");
        confRequest.addParam("exportVideo", "0");
        confRequest.addParam("compressVideo", "0");
        confRequest.addParam("uploadVideo", (videoUploadTime / 1000) + "");
        confRequest.addParam("uploadFinishCallback", (callbackTime / 1000) + "");

        // Network label: WiFi is checked first; on 3G, operator codes 2, 3 and 4 map to names, and
        // any other code or network stays unknown.
        String value = "unknown";
        if (NetworkUtils.isWifi(this)) {
            value = "WiFi";
        } else if (NetworkUtils.is3G(this)) {
            switch (NetworkUtils.getSimOperatorInfo(this)) {
                case 2:
                    value = "mobile";
                    break;
                case 3:
                    value = "unicom";
                    break;
                case 4:
                    value = "telecom";
                    break;
            }
        }

        confRequest.addParam("nettype", value);

        HttpClient.execute(confRequest);
    }


    protected final void requestShareInit() {
        Intent intent = getIntent();

        EventTracker.onEvent("share_init_start");
        // uploadPath must be set here, because new File with a null path throws.
        File file = new File(uploadPath);
        // isGame is stored on the field as well as being used for isgame and gname below.
        isGame = intent.getBooleanExtra(KEY_LIVE_IS_GAME, false);

        uploadInitTime = System.currentTimeMillis();

        boolean isActivity = intent.getBooleanExtra(
                "intent_key_is_activity", false);

        String aname = null;
        if (intent.hasExtra("intent_key_is_aname")) {
            aname = intent
                    .getStringExtra("intent_key_is_aname");
        }

        ShareInitCallback callbackResponse = new ShareInitCallback(this, intent, file);
        ConfigRequest confRequest = new ConfigRequest(1, com.velbevik.show.server.ServerConfig.url("xja/work/sinit"), callbackResponse);

        confRequest.addParam("district", String.valueOf(LocationManager.getInstance().getDistrict()));
        confRequest.addParam("location", String.valueOf(LocationManager.getInstance().getLocation()));
        confRequest.addParam("latitude", String.valueOf(LocationManager.getInstance().getLatitude()));
        confRequest.addParam("longitude", String.valueOf(LocationManager.getInstance().getLongitude()));

        confRequest.addParam("province", String.valueOf(LocationManager.getInstance().getProvince()));
        confRequest.addParam("city", String.valueOf(LocationManager.getInstance().getCity()));

        // Width and height come from static fields on LocalVideoFragment, the same values every
        // request here sends.
        confRequest.addParam("width", String.valueOf(LocalVideoFragment.previewWidth));
        confRequest.addParam("height", String.valueOf(LocalVideoFragment.previewHeight));
        confRequest.addParam("duration", String.valueOf(duration));
        confRequest.addParam("fsign", fileSign);
        confRequest.addParam("fsize", String.valueOf(fileSize));
        confRequest.addParam("name", file.getName());

        confRequest.addParam("dtype", parallelCount > 0 ? "multi" : "one");
        confRequest.addParam("parallel", String.valueOf(parallelCount));
        confRequest.addParam("isgame", isGame ? "1" : "0");
        // gname is sent only for game uploads whose intent carries a game type.
        if (isGame && intent.hasExtra("intent_key_game_type")) {
            confRequest.addParam("gname", intent.getStringExtra("intent_key_game_type"));
        }

        // Activity parameters are added only when the intent flags an activity; aname is null if
        // its extra is missing.
        if (isActivity) {
            confRequest.addParam("isactivity", "1");
            confRequest.addParam("aname", aname);
            if (intent.hasExtra("intent_key_emoid")) {
                confRequest.addParam("emoid",
                        intent.getStringExtra("intent_key_emoid"));
            }
        }

        HttpClient.execute(confRequest);
    }


    protected final void uploadVideo(File file, String name) {
        // Cleared before the upload begins, so sendCallbackIfReady cannot fire on a flag left over
        // from an earlier upload.
        fileUploaded = false;
        LiveCloudUploadConfig config = new LiveCloudUploadConfig();
        config.setVer(AppVersion.getVersionName());
        config.setMid(Utils.getM2());
        config.setRid(file.getAbsolutePath());
        // The session id is the MD5 of the current time concatenated with a random int, so it
        // differs for each upload.
        config.setSid(Utils.MD5Encode(System.currentTimeMillis() + String.valueOf(new Random().nextInt())));
        config.setCid("yingshi_upload");
        config.setUid("0");
        config.setNet(NetworkUtils.getNetWorkTypeStr(this));


        videoUploadTime = System.currentTimeMillis();

        // Resets the offset so the progress bar's tracking band starts again from 30.
        progressBase = 0;

        EventTracker.onEvent("share_up_video_start");
        // Keeps the returned event handle; VideoUploadCallback is given this activity.
        uploadEvent = LiveCloudUpload.uploadFile(file, name, config, new VideoUploadCallback(this));

    }

    protected final void uploadCover() {
        EventTracker.onEvent("share_up_cover_start");
        // Clears the previous cover image and cover flag first; tokenInfo must already be set,
        // because its id is read below.
        coverImage = null;
        coverUploaded = false;
        coverUploadTime = System.currentTimeMillis();

        CoverUploadCallback callbackResponse = new CoverUploadCallback(this);
        ConfigRequest confRequest = new ConfigRequest(1, com.velbevik.show.server.ServerConfig.url("xja/work/upload"), callbackResponse);
        confRequest.addParam("id", tokenInfo.id);
        confRequest.addParam("cover", coverUrl);
        confRequest.addParam("width", String.valueOf(LocalVideoFragment.previewWidth));
        confRequest.addParam("height", String.valueOf(LocalVideoFragment.previewHeight));

        HttpClient.execute(confRequest);

    }

    /**
     * Reached through sendCallbackIfReady once both uploads are marked done; it needs tokenInfo
     * for the id.
     */
    protected final void sendCallback() {
        EventTracker.onEvent("share_callback_start");
        callbackTime = System.currentTimeMillis();

        CallbackResponse callbackResponse = new CallbackResponse(this);
        ConfigRequest confRequest = new ConfigRequest(0, com.velbevik.show.server.ServerConfig.url("xja/work/cb"), callbackResponse);
        confRequest.addParam("latitude", LocationManager.getInstance().getLatitude() + "");
        confRequest.addParam("longitude", LocationManager.getInstance().getLongitude() + "");

        confRequest.addParam("province", LocationManager.getInstance().getProvince() + "");
        confRequest.addParam("city", LocationManager.getInstance().getCity() + "");
        confRequest.addParam("id", tokenInfo.id);
        confRequest.addParam("width", String.valueOf(LocalVideoFragment.previewWidth));
        confRequest.addParam("height", String.valueOf(LocalVideoFragment.previewHeight));
        confRequest.addParam("duration", String.valueOf(duration));
        HttpClient.execute(confRequest);
    }


    /**
     * True only when fromUrl exactly equals one fixed page address; a null fromUrl gives false.
     */
    protected boolean isFromReadme() {
        return (fromUrl != null && fromUrl.equals("http://api.example/static/readme.html"));
    }

    /**
     * Each of the four intent values from parseIntent is added only when it is non-null; the token
     * is sent as vToken.
     */
    protected final void sendActivityCallback() {
        EventTracker.onEvent("share_singer_start");
        // 唱作人分享拉取的接口
        callbackTime = System.currentTimeMillis();

        ActivityCallback callbackResponse = new ActivityCallback(this);
        ConfigRequest confRequest = new ConfigRequest(0, com.velbevik.show.server.ServerConfig.url("xja/work/acb"), callbackResponse);
        if (fromSite != null) {
            confRequest.addParam("from_site", fromSite);
        }
        if (fromUrl != null) {
            confRequest.addParam("from_url", fromUrl);
        }
        if (platform != null) {
            confRequest.addParam("platform", platform);
        }

        if (token != null) {
            confRequest.addParam("vToken", token);
        }

        confRequest.addParam("id", tokenInfo.id);
        confRequest.addParam("duration", String.valueOf(duration));
        confRequest.addParam("width", String.valueOf(LocalVideoFragment.previewWidth));
        confRequest.addParam("height", String.valueOf(LocalVideoFragment.previewHeight));
        confRequest.addParam("network", NetworkUtils.getNetWorkTypeStr(this));
        confRequest.addParam("brand", Build.BRAND);
        confRequest.addParam("model", Build.MODEL);

        HttpClient.execute(confRequest);
    }

    protected final void requestLiveCallback() {

        UserManager userCache = UserManager.getInstance();
        // Falls back to the user's avatar URL as the cover when no cover image was recorded.
        if (coverImage == null) {
            coverImage = UserManager.getAvatarUrl();
        }
        EventTracker.onEvent("share_dynamic_start");
        new StringBuilder("hxLiveActivityCallback:cover==").append(coverImage);
        LogUtils.debug();
        String mp4_url = tokenInfo.playurl;
        String width = String.valueOf(LocalVideoFragment.previewWidth);
        String height = String.valueOf(LocalVideoFragment.previewHeight);
        String timelen = String.valueOf(duration);
        String cover = coverImage;

        LiveCallback callbackResponse = new LiveCallback(this);

        new StringBuilder("hxLiveActiveVideoAdd:mp4_url==").append(mp4_url).append(";cover=").append(cover);
        LogUtils.debug();
        UserRequest confRequest = new UserRequest(1, ApiUrls.ACTIVE_VIDEO_ADD, callbackResponse);

        confRequest.addParam("mp4", mp4_url);
        confRequest.addParam("width", width);
        confRequest.addParam("height", height);
        confRequest.addParam("duration", timelen);
        confRequest.addParam("mode", "1");
        confRequest.addParam("cover", cover);

        // Location is sent as a single "latitude,longitude" string.
        String point = LocationManager.getInstance().getLatitude() + "," + LocationManager.getInstance().getLongitude();
        confRequest.addParam("point", point);


        // These are static fields, so the user's fquc and auth token stay set on HttpClient after
        // this call.
        HttpClient.fquc = UserManager.getFquc();
        HttpClient.authToken = UserManager.getAuthToken();
        HttpClient.execute(confRequest);
    }

    /**
     * Sends tmpPath as the work title, together with the user's fquc.
     */
    protected final void publishWork() {
        callbackTime = System.currentTimeMillis();
        EventTracker.onEvent("share_time_start");
        PublishCallback callbackResponse = new PublishCallback(this);
        ConfigRequest confRequest = new ConfigRequest(0, com.velbevik.show.server.ServerConfig.url("xja/work/publish"), callbackResponse);
        confRequest.addParam("id", tokenInfo.id);
        confRequest.addParam("title", tmpPath);


        confRequest.addParam("width", String.valueOf(LocalVideoFragment.previewWidth));
        confRequest.addParam("height", String.valueOf(LocalVideoFragment.previewHeight));
        confRequest.addParam("duration", duration + "");

        String fquc = UserManager.getFquc();
        confRequest.addParam("fquc", fquc);

        HttpClient.execute(confRequest);
    }

    protected final void showTipRes(int titleId) {

        showTip(getString(titleId));
    }

    /**
     * Dismisses any tip that is showing, so only one dialog is on screen, and skips showing a new
     * one while the activity is finishing.
     */
    protected final void showTip(String msg) {

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (!isFinishing()) {

            tipDialog = new LoadingDialog(this);

            tipDialog.setBgColor(BaseApplication.getInstance().getResources().getColor(
                    R.color.bg_nomal));
            tipDialog.setTextColor(BaseApplication.getInstance().getResources().getColor(
                    R.color.txt_normal));
            tipDialog.setMessage(msg);
            tipDialog.show();
        }
    }

    /**
     * An empty or null mediaType counts as neither photo nor video.
     */
    protected final boolean isPhotoType() {
        if (TextUtils.isEmpty(mediaType)) {
            return false;
        }

        return "type_photo".equals(mediaType);
    }

    protected final boolean isVideoType() {
        if (TextUtils.isEmpty(mediaType)) {
            return false;
        }

        return "type_video".endsWith(mediaType);
    }

    protected String mediaType;

    // reports the share of an activity work, tagged with the given hjid
    static void requestActivityShare(UploadBaseActivity activity, String hjid) {
        // Writes to the activity's shared callbackTime; tokenInfo must be set, because its id is
        // logged and sent.
        activity.callbackTime = System.currentTimeMillis();
        ConfigRequest confRequest = new ConfigRequest(0, com.velbevik.show.server.ServerConfig.url("xja/activity/share"),
                new ActivityShareCallback(activity));
        new StringBuilder("id============").append(activity.tokenInfo.id);
        LogUtils.debug();
        confRequest.addParam("id", activity.tokenInfo.id);
        confRequest.addParam("hjid", hjid);
        confRequest.addParam("fquc", UserManager.getFquc());
        HttpClient.execute(confRequest);
    }

    static void runShareItemTask(UploadBaseActivity activity, boolean selected, ShareType item) {
        // Schedules ShareItemTask with zero delay on the main pool, so it runs on that executor
        // rather than inline.
        BackgroundExecutor.getMainPool().schedule(new ShareItemTask(activity, selected, item), 0);
    }

    /**
     * Both flag setters always return true.
     */
    static boolean setFileUploaded(UploadBaseActivity activity) {
        activity.fileUploaded = true;
        return true;
    }

    // the callback is only sent once both the video and the cover are uploaded
    static void sendCallbackIfReady(UploadBaseActivity activity) {
        if (activity.coverUploaded && activity.fileUploaded) {
            activity.sendCallback();
        }
    }

    static boolean setCoverUploaded(UploadBaseActivity activity) {
        activity.coverUploaded = true;
        return true;
    }
}
