/*
 * Shows a progress screen while the edits recorded in the ActionManager singleton are rendered
 * into a new video, and returns that video's path to the caller. onCreate reads the clipping
 * entry, builds the views and calls prepareComposing, which either fails at once when free space
 * is low or posts a delayed message whose handler starts a worker thread. The worker turns every
 * recorded edit into an EffectBuilder entry, creates a VideoComposer under the activity's monitor
 * and registers this activity as its listener. Progress, completion and error callbacks update the
 * views on the UI thread and move the state field, which in turn decides what the back key and the
 * single button do.
 */
package com.qihoo.videoeditor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.engine.composer.ComposeListener;
import com.media.engine.composer.Composer;
import com.media.engine.composer.EffectBuilder;
import com.media.engine.composer.VideoComposer;
import com.media.engine.effects.FaceEffect;
import com.media.engine.effects.filter.FilterEffect;
import com.media.engine.types.EffectType;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.base.BaseActivity;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.CoverActionData;
import com.qihoo.videoeditor.data.EnhancementActionData;
import com.qihoo.videoeditor.data.FaceUActionData;
import com.qihoo.videoeditor.data.FilterActionData;
import com.qihoo.videoeditor.data.SoundtrackActionData;
import com.qihoo.videoeditor.data.StickerActionData;
import com.qihoo.videoeditor.data.TransmissionActionData;
import com.qihoo.videoeditor.data.WatermarkActionData;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.core.StatAnalytics;
import com.qihoo.videoeditor.core.SoundtrackPathUtils;
import com.qihoo.videoeditor.action.TransmissionType;
import com.qihoo.videoeditor.logger.Log;
import com.qihoo.videoeditor.utils.GlobalContext;
import com.qihoo.ai.GlobalFunctions;
import com.qihoo.videoeditor.utils.SnackbarUtils;
import com.qihoo.videoeditor.utils.TransmissionUtils;
import com.qihoo.videoeditor.views.SquareProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoCompositeActivity extends BaseActivity implements ComposeListener {

    /**
     * Carries the delayed start message; its callback starts the worker only while state is still
     * Composing, so a cancel during the delay prevents any composition.
     */
    private Handler handler;
    SquareProgressBar progressBar;
    Button completeButton;
    TextView savingText;
    String videoPath;
    String imagePath;
    ClippingActionData clippingData;
    /**
     * Null until the worker creates it inside a block synchronized on the activity, and reset to
     * null on every retry; onBackPressed locks the same monitor to decide between cancelling it
     * and marking the run failed.
     */
    Composer compositor;
    /**
     * Written on the UI thread and read by the worker inside the synchronized block just before
     * the composer is created.
     */
    ComposeState state = ComposeState.NotStart;
    /**
     * Taken from the clipping data and used only to fit the preview box to the video's aspect
     * ratio.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Assigned by the worker from the cover entry and written as a PNG to imagePath once
     * composition completes; it stays null when no cover was chosen.
     */
    Bitmap coverBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_video_composite);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (state == ComposeState.Composing) {
                    startComposeThread((String) msg.obj);
                }


                return false;
            }
        });
        // Must run before prepareComposing, which reads clippingData; getData() is dereferenced
        // unchecked, so a Clipping entry has to exist.
        loadClippingData();
        // The views must exist before prepareComposing, because both of its branches update the
        // button, text and progress bar.
        initViews();

        prepareComposing(clippingData.getVideoFileName());
    }

    @Override
    protected void onDestroy() {
        // Drops a start message that has not fired yet, so no worker thread is launched for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (state == ComposeState.Composing && compositor != null) {
            compositor.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d("VideoCompositeActivity.onBackPressed() - " + state.toString());
        switch (state) {
            case Composing:
                // Shares the worker's monitor: either the composer already exists and is
                // cancelled, or it has not been created and marking the run failed makes the
                // worker's locked state check return before creating one.
                synchronized (this) {
                    if (compositor != null) {
                        compositor.cancel();
                    } else {
                        state = ComposeState.ComposeFailed;
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                cancelAndFinish();
                break;

            case ComposeFailed:
                cancelAndFinish();
                break;

            // Leaving after success returns the result the same way the complete button does.
            case ComposeSuccess:
                finishWithSuccess();
                break;

            default:
                cancelAndFinish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Layout sizes are known only once the window has been laid out, so the preview is resized
        // on each focus change rather than in onCreate.
        adjustPreviewSize();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The composer reports a fraction that the bar shows as a percentage, e.g. 0.42
                // becomes 42; onComplete later sets exactly 100.
                progressBar.setProgress(progress * 100f);
            }
        });
    }

    @Override
    public void onComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The cover PNG is written before the state turns to success; saveBitmap returns
                // without writing when no cover bitmap was set, and swallows write errors, so
                // success is reported either way.
                saveBitmap(imagePath, coverBitmap);
                state = ComposeState.ComposeSuccess;
                completeButton.setText(R.string.complete_btn);
                completeButton.setEnabled(true);
                progressBar.setProgress(100.0);

                savingText.setText(VideoCompositeActivity.this.getString(R.string.complete_save_album));

                findViewById(R.id.down_part_layout).setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void onError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                state = ComposeState.ComposeFailed;
                completeButton.setText(R.string.try_again);
                completeButton.setEnabled(true);
                savingText.setText(getText(R.string.complete_failed));
                progressBar.setProgress(0.0);
                findViewById(R.id.down_part_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    private void prepareComposing(final String path) {
        // The free size reported for the app directory is compared against 200; below that nothing
        // is started and the failure layout is shown with a storage warning.
        boolean lowOnSpace = GlobalFunctions.GetAppDirFreeSize(VideoCompositeActivity.this) < 200;
        if (lowOnSpace) {
            state = ComposeState.ComposeFailed;
            completeButton.setText(R.string.try_again);
            completeButton.setEnabled(true);
            savingText.setText(getText(R.string.complete_failed));
            progressBar.setProgress(0.0);
            findViewById(R.id.down_part_layout).setVisibility(View.VISIBLE);
            SnackbarUtils.show(findViewById(R.id.activity_video_composite), getString(R.string.storage_not_enough), getString(R.string.i_know));
        } else {
            state = ComposeState.Composing;
            findViewById(R.id.down_part_layout).setVisibility(View.INVISIBLE);
            // Clearing the old composer makes a back press during the delay take the branch that
            // marks the run failed and removes the pending message.
            compositor = null;
            completeButton.setEnabled(false);
            savingText.setText(getString(R.string.complete_saving));
            progressBar.setProgress(0.0);
            // The source path travels in message.obj to the handler, which passes it to
            // startComposeThread after the delay.
            Message message = new Message();
            message.obj = path;
            handler.sendMessageDelayed(message, 1200);
        }


    }

    private void cancelAndFinish() {
        // The launching intent is returned unchanged and the ActionManager is not reset, so the
        // caller keeps its recorded edits.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    final void finishWithSuccess() {
        ActionManager.getInstance();
        // The recorded edits are cleared only on success, so a later editing session starts empty.
        ActionManager.reset();
        Intent intent = getIntent();
        // videoPath was set by the worker just before composing began, so it names the file the
        // composer wrote.
        intent.putExtra("video_path", videoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadClippingData() {
        ActionEntry entry = ActionManager.getInstance().getAction(ActionType.Clipping);
        clippingData = (ClippingActionData) entry.getData();
        videoWidth = clippingData.getVideoWidth();
        videoHeight = clippingData.getVideoHeight();
    }

    private void initViews() {

        progressBar = (SquareProgressBar) findViewById(R.id.square_progressbar);
        progressBar.setColor(getResources().getColor(R.color.deep_pink));
        progressBar.setProgress(0.0);
        progressBar.setWidth(3);
        ActionEntry actionEntry = ActionManager.getInstance().getAction(ActionType.Cover);
        CoverActionData coverActionData;
        if (actionEntry != null) {
            coverActionData = (CoverActionData) actionEntry.getData();
            // The chosen cover, if there is one, is shown inside the progress bar as a preview of
            // the output.
            if (coverActionData != null && coverActionData.getCoverBitmap() != null) {
                progressBar.setImage(coverActionData.getCoverBitmap());
            }
        }
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setEnabled(false);
        savingText = (TextView) findViewById(R.id.txt_saving);

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while composing or before a run starts (NotStart has no case);
                // after a failure the same source file is prepared again as a retry.
                switch (state) {
                    case Composing:
                        break;
                    case ComposeSuccess:
                        finishWithSuccess();
                        break;
                    case ComposeFailed:
                        if (clippingData != null) {
                            prepareComposing(clippingData.getVideoFileName());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs off the UI thread so that building the effects and creating the composer do not block
     * the screen; any exception ends in onError.
     */
    final void startComposeThread(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionManager actionManager = ActionManager.getInstance();
                    // getAction returns null for an edit that was never applied, so each effect
                    // below is added only when its entry exists.
                    ActionEntry clipEntry = actionManager.getAction(ActionType.Clipping);
                    ActionEntry speedEntry = actionManager.getAction(ActionType.Transmission);
                    ActionEntry filterEntry = actionManager.getAction(ActionType.Filter);
                    ActionEntry brightnessEntry = actionManager.getAction(ActionType.Brightness);
                    ActionEntry contrastEntry = actionManager.getAction(ActionType.Contrast);
                    ActionEntry saturationEntry = actionManager.getAction(ActionType.Saturation);
                    ActionEntry temperatureEntry = actionManager.getAction(ActionType.ColorTemperature);
                    ActionEntry vignettingEntry = actionManager.getAction(ActionType.Vignetting);
                    ActionEntry sharpnessEntry = actionManager.getAction(ActionType.Sharpness);
                    ActionEntry faceuEntry = actionManager.getAction(ActionType.FaceU);
                    ActionEntry stickerEntry = actionManager.getAction(ActionType.Sticker);
                    ActionEntry coverEntry = actionManager.getAction(ActionType.Cover);
                    ActionEntry watermarkEntry = actionManager.getAction(ActionType.Watermark);
                    ActionEntry soundtrackEntry = actionManager.getAction(ActionType.Soundtrack);

                    EffectBuilder builder = new EffectBuilder();
                    if (clipEntry != null) {
                        StatAnalytics.onEvent(VideoCompositeActivity.this, "10002");
                        builder.add(EffectType.CLIP).setTimeRange(clipEntry.getStart(), clipEntry.getEnd());
                    }
                    if (speedEntry != null) {
                        TransmissionActionData speedActionData = (TransmissionActionData) speedEntry.getData();
                        // A normal-speed entry is still added as a speed effect, but only a
                        // changed speed is counted in the statistics.
                        if (speedActionData.getType() != TransmissionType.Normal) {
                            StatAnalytics.onEvent(VideoCompositeActivity.this, "10014");
                        }
                        float playbackRate = TransmissionUtils.getPlaybackRate(speedActionData.getType());
                        builder.add(EffectType.SPEED, Float.valueOf(playbackRate)).setTimeRange(speedEntry.getStart(), speedEntry.getEnd());
                    }
                    if (filterEntry != null) {
                        FilterActionData filterActionData = (FilterActionData) filterEntry.getData();
                        // The asset named "mlp_normal" is not counted as a chosen filter, yet it
                        // is still added to the builder like any other.
                        if (!TextUtils.equals("mlp_normal", filterActionData.getAssetName())) {
                            StatAnalytics.onEvent(VideoCompositeActivity.this, "10011");
                        }
                        builder.add(EffectType.FILTER, new FilterEffect(VideoCompositeActivity.this, filterActionData.getAssetName()));
                    }
                    if (brightnessEntry != null) {
                        StatAnalytics.onEvent(VideoCompositeActivity.this, "10012");
                        EnhancementActionData enhancementActionData = (EnhancementActionData) brightnessEntry.getData();
                        builder.add(EffectType.BRIGHTNESS, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (contrastEntry != null) {
                        EnhancementActionData enhancementActionData = (EnhancementActionData) contrastEntry.getData();
                        builder.add(EffectType.CONTRAST, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (saturationEntry != null) {
                        EnhancementActionData enhancementActionData = (EnhancementActionData) saturationEntry.getData();
                        builder.add(EffectType.SATURATION, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (temperatureEntry != null) {
                        EnhancementActionData enhancementActionData = (EnhancementActionData) temperatureEntry.getData();
                        builder.add(EffectType.TEMPERATURE, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (vignettingEntry != null) {
                        EnhancementActionData enhancementActionData = (EnhancementActionData) vignettingEntry.getData();
                        builder.add(EffectType.VIGNETTING, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (sharpnessEntry != null) {
                        EnhancementActionData enhancementActionData = (EnhancementActionData) sharpnessEntry.getData();
                        builder.add(EffectType.SHARPNESS, Integer.valueOf(enhancementActionData.getValue()));
                    }
                    if (brightnessEntry != null || contrastEntry != null || saturationEntry != null || temperatureEntry != null
                            || vignettingEntry != null || sharpnessEntry != null) {
                        StatAnalytics.onEvent(VideoCompositeActivity.this, "10012");
                    }

                    if (faceuEntry != null) {
                        StatAnalytics.onEvent(VideoCompositeActivity.this, "10023");
                        FaceUActionData faceUActionData = (FaceUActionData) faceuEntry.getData();
                        // The face effect folder is the app directory string joined directly with
                        // "faceeff", a separator and the chosen item's id.
                        String faceDir = com.qihoo.ai.GlobalFunctions.GetAppDir(GlobalContext.getContext()) + "faceeff" + File.separator + faceUActionData.getChooseFaceItemBean().getId_ct();
                        builder.add(EffectType.FACE, new FaceEffect(faceDir));
                    }
                    if (stickerEntry != null) {
                        StickerActionData data = (StickerActionData) stickerEntry.getData();
                        if (data.getStickerBitmap() != null) {
                            // Text stickers are added only while the static stickerText in
                            // VideoEditorActivity is non-empty; image stickers only need a bitmap.
                            if (data.isStickerText()) {
                                String stickerText = VideoEditorActivity.stickerText;
                                if (!TextUtils.isEmpty(stickerText)) {
                                    StatAnalytics.onEvent(VideoCompositeActivity.this, "10013");
                                    builder.add(EffectType.STICKER, data.getStickerBitmap()).setTimeRange(stickerEntry.getStart(), stickerEntry.getEnd());
                                }
                            } else {
                                StatAnalytics.onEvent(VideoCompositeActivity.this, "10013");
                                builder.add(EffectType.STICKER, data.getStickerBitmap()).setTimeRange(stickerEntry.getStart(), stickerEntry.getEnd());
                            }

                        }
                    }

                    if (coverEntry != null) {
                        CoverActionData data = (CoverActionData) coverEntry.getData();
                        // Kept in the field even when null, so onComplete knows whether a cover
                        // image should be saved.
                        coverBitmap = data.getCoverBitmap();
                        if (coverBitmap != null) {
                            if (data.isCustomBitmap()) {
                                StatAnalytics.onEvent(VideoCompositeActivity.this, "10022");
                            }
                            builder.add(EffectType.COVER, data.getCoverBitmap());
                        }
                    }
                    if (watermarkEntry != null) {
                        WatermarkActionData watermarkActionData = (WatermarkActionData) watermarkEntry.getData();
                        if (watermarkActionData.getWatermarkBitmap() != null) {
                            builder.add(EffectType.WATERMARK, watermarkActionData.getWatermarkBitmap());
                        }
                    }
                    if (soundtrackEntry != null) {
                        SoundtrackActionData soundtrackActionData = (SoundtrackActionData) soundtrackEntry.getData();
                        // Mute is the inverse of the original-track flag, e.g. a disabled original
                        // track gives MUTE = true.
                        builder.add(EffectType.MUTE, Boolean.valueOf(!soundtrackActionData.isOriginalSoundtrackEnabled()));
                        if (soundtrackActionData.isBackgroundSoundtrackEnabled()) {
                            String audioPath = SoundtrackPathUtils.getLocalPath(VideoCompositeActivity.this, soundtrackActionData.getBackgroundPath());
                            File audioFile = new File(audioPath);
                            // The background track is added only when its local file exists;
                            // otherwise the output simply has no added soundtrack.
                            if (audioFile.exists()) {
                                StatAnalytics.onEvent(VideoCompositeActivity.this, "10020");
                                builder.add(EffectType.SOUNDTRACK, audioPath);
                            }
                        }
                    }
                    // hh gives the hour on a 12-hour clock; the video and image names are
                    // formatted separately, so they share a stem only if both calls fall in the
                    // same second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hhmmss");
                    videoPath = getExternalCacheDir().getAbsolutePath() + "/" + sdf.format(new Date()) + ".mp4";
                    imagePath = getExternalCacheDir().getAbsolutePath() + "/" + sdf.format(new Date()) + ".png";
                    synchronized (VideoCompositeActivity.this) {
                        // A back press after the worker started but before this point has set
                        // ComposeFailed, so the worker stops here without creating a composer.
                        if (state != ComposeState.Composing) {
                            return;
                        }
                        compositor = new VideoComposer();
                    }
                    // The listener is registered before compose is called so that progress,
                    // completion and error callbacks reach this activity.
                    compositor.setListener(VideoCompositeActivity.this);
                    compositor.compose(path, videoPath, builder);
                } catch (Exception ex) {
                    // Failures while reading action data or starting the composer are logged and
                    // shown through the same failure UI as composer errors.
                    Log.e(ex.getMessage());
                    onError(ex);
                }
            }
        }).start();
    }

    private void adjustPreviewSize() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.preview_layout);
        int width = layout.getWidth();
        int height = layout.getHeight();
        // w first holds the height that would fill the layout's full width at the video's aspect
        // ratio; e.g. a 1080×1500 layout with a 1920×1080 video gives 1080·1080/1920 = 607.
        int w = (int) (width * (double) videoHeight / videoWidth);
        int h;
        // When that height does not fit, height is used in full and the width is scaled instead;
        // e.g. a 1080×1920 video in the same layout gives 1920 > 1500, so w = 1500·1080/1920 = 843
        // and h = 1500.
        if (w > height) {
            w = (int) (height * (double) videoWidth / videoHeight);
            h = height;
        } else {
            h = w;
            w = width;
        }
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = w;
        params.height = h;
        progressBar.setLayoutParams(params);
        // The bar's image is resized along with its layout params so the preview matches the new
        // box.
        progressBar.setImageSize(w, h);
    }

    /**
     * Writes the bitmap as a PNG at path; quality 100 is passed, though PNG compression is
     * lossless and ignores it.
     */
    public static void saveBitmap(String path, Bitmap pic) {
        // An empty path or missing bitmap is a silent no-op, which is what happens when no cover
        // was chosen.
        if (TextUtils.isEmpty(path) || pic == null) {
            return;
        }
        try {
            File filePic = new File(path);
            // createNewFile returns false when the file already exists, and that result is
            // ignored, so the stream then overwrites the existing file.
            filePic.createNewFile();
            FileOutputStream fos = new FileOutputStream(filePic);
            pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the activity to the statistics agent while it is in the foreground; paired with
        // onPause.
        QHStatAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QHStatAgent.onPause(this);
    }
}
