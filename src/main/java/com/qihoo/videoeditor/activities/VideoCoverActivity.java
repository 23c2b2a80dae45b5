/*
 * Lets the user pick a cover image for the clipped part of a video, then passes the chosen cover
 * on to the compositing screen. onCreate reads the clipping entry from ActionManager and builds a
 * background reader thread; initViews then sizes the thumbnail strip and slider, and only after
 * that is the thread started. The reader opens a MediaMetadataRetriever, sends the first full
 * frame to the preview and 1/8-scale thumbnails to the list through two main-thread handlers,
 * while slider stops fetch single frames on short-lived threads. The retriever is shared by the
 * reader, extractFrame and onDestroy, all synchronized on the activity instance. On done, the
 * cover, plus the text sticker when visible, is fitted onto a video-sized black bitmap and stored
 * as the Cover action.
 */
package com.qihoo.videoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapter.CoverImageAdapter;
import com.qihoo.videoeditor.base.ActionBarActivity;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.CoverActionData;
import com.qihoo.videoeditor.data.CoverImageDataItem;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.observers.IActionBarObserver;
import com.qihoo.videoeditor.utils.CoverUtils;
import com.qihoo.videoeditor.utils.DensityUtils;
import com.qihoo.videoeditor.utils.LowMemoryBitmapUtils;
import com.qihoo.videoeditor.utils.SnackbarUtils;
import com.qihoo.videoeditor.views.CommonActionBar;
import com.qihoo.videoeditor.views.CoverTextDefaultStickerView;
import com.qihoo.videoeditor.views.CoverTextStickerView;
import com.qihoo.videoeditor.views.RangeSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCoverActivity extends ActionBarActivity implements
        IActionBarObserver, RangeSeekBar.OnRangeChangedListener {
    /**
     * Static, so one value is shared by every instance; loadClippingData resets it to an empty
     * string, and onResume shows the text sticker only when it is non-empty.
     */
    public static String coverText = "";
    ImageView previewImage;
    private CommonActionBar actionBar;
    private ViewGroup stickerContainer;
    private CoverTextStickerView textSticker;
    private CoverTextDefaultStickerView defaultTextSticker;
    /**
     * Full-size cover currently shown; written by the reader thread for the first frame, by
     * onRangeStopped, and by a successful crop result.
     */
    Bitmap coverBitmap;
    /**
     * Created by the reader thread under the activity lock, then released and set to null in
     * onDestroy under the same lock, so users must check it for null while holding that lock.
     */
    MediaMetadataRetriever retriever;
    int videoWidth;
    int videoHeight;
    /**
     * Fractional number of thumbnails that fit in sliderWidth, set by initViews; the reader thread
     * rounds it up to decide how many frames to read.
     */
    float thumbnailCount;
    /** Reads the thumbnails; started once initViews has set thumbnailCount. */
    Thread frameReader;
    /**
     * Screen width minus 102dp in pixels; also the upper bound given to the slider's rules and
     * value.
     */
    private float sliderWidth;
    /**
     * Milliseconds between thumbnails, truncated to a long.
     */
    long frameInterval;
    String videoFileName;
    private RecyclerView imageListView;
    CoverImageAdapter coverAdapter;
    /**
     * Clip start and end in milliseconds; they are multiplied by 1000 because getFrameAtTime takes
     * microseconds.
     */
    int startTime;
    int endTime;
    /**
     * Clip length in milliseconds, set only by the reader thread, so slider moves before it runs
     * scale by zero.
     */
    float clipDuration;
    /**
     * Offset in milliseconds from startTime chosen with the slider.
     */
    private long selectedTime;
    /**
     * True after a cropped picture is loaded and false after a slider frame; saved into
     * CoverActionData.
     */
    private boolean isCustomBitmap = false;
    /**
     * Gates the read failure snackbar for crop results.
     */
    private Boolean showErrorHint = false;

    private int thumbnailWidth = 0;

    /**
     * Backing list of the thumbnail adapter; items are appended only on the main thread by
     * frameHandler.
     */
    List<CoverImageDataItem> coverImages = new ArrayList<CoverImageDataItem>();

    /**
     * Removes itself before resizing, and adjustPreviewSize adds it back at its end, so the
     * preview is resized again on the next global layout pass.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            adjustPreviewSize();
        }
    };

    /**
     * Created during field initialization on the main thread, so its callback runs there and the
     * list and adapter are only touched on that thread.
     */
    Handler frameHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 在这里更新列表
            coverImages.add((CoverImageDataItem) msg.obj);
            // Items arrive in frame order, so each insertion lands at the end of the list.
            coverAdapter.notifyItemInserted(coverImages.size() - 1);
            return false;
        }
    });

    /**
     * The reader assigns coverBitmap before sending the empty message, so this shows the first
     * frame.
     */
    Handler previewHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            previewImage.setImageBitmap(coverBitmap);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        loadClippingData();
        // loadClippingData leaves frameReader null when it has already finished the activity, so
        // the views are never set up in that case.
        if (frameReader == null) {
            return;
        }
        // initViews must run first because it sets thumbnailCount, which the reader thread divides
        // the clip length by.
        initViews();
        frameReader.start();
    }

    @Override
    public void onActionBarClick(View view) {
        // Done stores the cover action before launching the compositing screen with request code
        // 1111.
        if (view.getId() == R.id.ly_done) {
            saveCoverAction();
            Intent intent = new Intent(VideoCoverActivity.this, VideoCompositeActivity.class);
            startActivityForResult(intent, 1111);
        } else if (view.getId() == R.id.ly_back) {
            cancelAndExit();
        }
    }

    /**
     * Drops any stored Cover action and returns RESULT_CANCELED with the intent that started this
     * activity.
     */
    private void cancelAndExit() {
        ActionManager.getInstance().removeAction(ActionType.Cover);
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelAndExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility set here later decides whether saveCoverAction draws the text sticker
        // onto the cover.
        if (TextUtils.isEmpty(coverText)) {
            textSticker.setVisibility(View.INVISIBLE);
            defaultTextSticker.setVisibility(View.VISIBLE);
        } else {
            textSticker.setVisibility(View.VISIBLE);
            textSticker.setText(coverText);
            defaultTextSticker.setVisibility(View.INVISIBLE);
        }
        QHStatAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QHStatAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Interrupting first lets the reader stop at its next loop check; the lock below then
        // waits for any frame read in progress before releasing.
        if (frameReader != null) {
            frameReader.interrupt();
        }
        synchronized (this) {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                // Setting null makes the reader loop break and extractFrame return null after
                // release.
                retriever = null;
            }
        }
        ActionManager.getInstance().removeAction(ActionType.Cover);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recomputes the preview size whenever focus changes, once the layout has real dimensions.
        adjustPreviewSize();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initContent() {
        actionBar = new CommonActionBar(this, this);
        actionBar.setTitle(R.string.cover);
        actionBar.setBackImage(R.drawable.ic_back);
        actionBar.setActionText(R.string.done, getResources().getColor(R.color.deep_pink));
        setupActionBar(actionBar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the photo chooser started with 1001; a null intent, an empty path or a
        // missing file each returns early without changing the cover.
        if (1001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // 裁切之后没有拿到路径
                    if (showErrorHint) {
                        SnackbarUtils.show(findViewById(R.id.activity_video_cover), getString(R.string.read_pic_fail), getString(R.string.i_know));
                    }
                    return;
                }

                String coverImagePath = data.getStringExtra("file");
                if (TextUtils.isEmpty(coverImagePath)) {
                    // 裁切之后路径为空
                    if (showErrorHint) {
                        SnackbarUtils.show(findViewById(R.id.activity_video_cover), getString(R.string.read_pic_fail), getString(R.string.i_know));
                    }
                    return;
                }

                File file = new File(coverImagePath);
                if (!file.exists()) {
                    // 裁切之后文件不存在
                    if (showErrorHint) {
                        SnackbarUtils.show(findViewById(R.id.activity_video_cover), getString(R.string.read_pic_fail), getString(R.string.i_know));
                    }
                    return;
                }

                // A successful crop replaces the cover, marks it custom, and shows it at once.
                coverBitmap = LowMemoryBitmapUtils.decodeFile(coverImagePath, 1);
                isCustomBitmap = true;
                previewImage.setImageBitmap(coverBitmap);
            } else if (showErrorHint) {
                // 这里不是裁切过程中导致失败就是裁切过程中用户取消了
                SnackbarUtils.show(findViewById(R.id.activity_video_cover), getString(R.string.read_pic_fail), getString(R.string.i_know));
            }
            // Reached after a successful load or a non-OK result; the early returns above leave
            // the flag as it was.
            showErrorHint = false;
        } else if (1111 == requestCode) {
            // Only an OK result from compositing is forwarded and closes this screen; other
            // results keep the user here.
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, float resLeft, float resRight,
            int isRtl) {
        // Scales the clip length by resLeft; for example a 10000 ms clip and resLeft 0.25 give
        // 2500 ms.
        selectedTime = (long) (clipDuration * resLeft);
    }

    @Override
    public void onRangeStopped(RangeSeekBar view) {
        // The frame is read on a separate thread. extractFrame returns null until the reader
        // thread has created the retriever.
        final long frameTime = startTime + selectedTime;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Bitmap frame = extractFrame(frameTime);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The frame is applied on the main thread, where the preview may be
                        // touched.
                        coverBitmap = frame;
                        isCustomBitmap = false;
                        previewImage.setImageBitmap(coverBitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the clipping entry; with no entry or data it finishes with RESULT_OK and leaves
     * frameReader null, otherwise it builds the adapter and an unstarted reader thread.
     */
    private void loadClippingData() {
        coverText = "";
        ActionEntry actionEntry = ActionManager.getInstance().getAction(ActionType.Clipping);
        if (actionEntry == null || actionEntry.getData() == null) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            ClippingActionData clippingActionData = (ClippingActionData) actionEntry
                    .getData();
            videoWidth = clippingActionData.getVideoWidth();
            videoHeight = clippingActionData.getVideoHeight();
            videoFileName = clippingActionData.getVideoFileName();
            startTime = actionEntry.getStart();
            endTime = actionEntry.getEnd();
            coverAdapter = new CoverImageAdapter(VideoCoverActivity.this, coverImages);
            frameReader = new Thread(new Runnable() {

                @Override
                public void run() {
                    File videoFile = new File(videoFileName);
                    if (videoFile.exists()) {
                        // 获取视频缩略图
                        synchronized (VideoCoverActivity.this) {
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoFileName);
                        }
                        // 流畅性提升，先展示第一张，再读剩下的
                        clipDuration = (endTime - startTime);
                        // Example: a 10000 ms clip with thumbnailCount 6.52 gives an interval of
                        // 1533 ms.
                        frameInterval = (long) (clipDuration / thumbnailCount);

                        // 确保读到缩略图的最后一张
                        int totalNeed = (int) thumbnailCount;
                        if (totalNeed != thumbnailCount) {
                            totalNeed++;
                        }

                        // The interrupt check lets onDestroy stop the loop between frames.
                        for (int i = 0; i < totalNeed && !Thread.currentThread().isInterrupted(); i++) {
                            Bitmap oriBitmap;
                            synchronized (VideoCoverActivity.this) {
                                if (retriever == null) {
                                    break;
                                }
                                // OPTION_CLOSEST_SYNC returns the sync frame nearest to the
                                // requested time, which is faster than an exact frame.
                                oriBitmap = retriever.getFrameAtTime((startTime + frameInterval * i) * 1000,
                                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            }
                            if (oriBitmap != null) {
                                // Frame 0 is kept full size as the cover and so is not recycled;
                                // if it is null the preview is not updated by the reader.
                                if (i == 0) {
                                    coverBitmap = oriBitmap;
                                    previewHandler.sendEmptyMessage(0);
                                }
                                CoverImageDataItem item = new CoverImageDataItem();
                                // Thumbnails are an eighth of each side, for example 1920x1080
                                // becomes 240x135.
                                item.mImage = Bitmap.createScaledBitmap(oriBitmap, oriBitmap.getWidth() / 8,
                                        oriBitmap.getHeight() / 8, false);
                                if (i > 0 && !oriBitmap.isRecycled()) {
                                    oriBitmap.recycle();
                                }
                                // The message carries the item, which the handler adds to the
                                // list on the main thread.
                                frameHandler.obtainMessage(i, item).sendToTarget();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the views, sizes the slider and thumbnail count from the screen width, and wires the
     * custom cover button.
     */
    private void initViews() {
        WindowManager manager = getWindowManager();
        previewImage = (ImageView) findViewById(R.id.image_preview);
        stickerContainer = (ViewGroup) findViewById(R.id.ly_sticker_container);
        textSticker = (CoverTextStickerView) findViewById(R.id.text_sticker);
        defaultTextSticker = (CoverTextDefaultStickerView) findViewById(R.id.text_default_sticker);
        imageListView = (RecyclerView) findViewById(R.id.list_cover_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(layoutManager);
        imageListView.setAdapter(coverAdapter);
        // 自定义事件
        LinearLayout definedListLayout = (LinearLayout) findViewById(R.id.layout_defined_list);
        FrameLayout.LayoutParams definedListLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Pushes the custom list layout 13dp down from the top of its parent.
        definedListLayoutParams.setMargins(0, DensityUtils.dip2px(this, 13), 0, 0);
        definedListLayout.setLayoutParams(definedListLayoutParams);
        RangeSeekBar rangeSeekBar = (RangeSeekBar) findViewById(R.id.range_seek_bar);

        // Opens the photo chooser asking for a crop at the video's size; the result returns under
        // request code 1001.
        findViewById(R.id.set_defined_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoCoverActivity.this, PhotoSourceChooseActivity.class);
                intent.putExtra("crop", true);
                intent.putExtra("width", videoWidth);
                intent.putExtra("height", videoHeight);
                VideoCoverActivity.this.startActivityForResult(intent, 1001);
            }
        });
        Display display = manager.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        // Thumbnail width keeps the video aspect at 85dp height; for example if 85dp is 255 px and
        // the video is 1920x1080, 255*1920/1080 gives 453.
        thumbnailWidth = DensityUtils.dip2px(this, 85) * videoWidth / videoHeight;
        int seekBarWidth = 11 * DensityUtils.dip2px(this, 132) / 132;
        sliderWidth = width - DensityUtils.dip2px(this, 102);
        // Float divided by int gives a fractional count; for example 774 / 453 is about 1.71,
        // which the reader rounds up to 2.
        thumbnailCount = (sliderWidth) / thumbnailWidth;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int leftMargin = DensityUtils.dip2px(this, 62);
        int rightMargin = DensityUtils.dip2px(this, 20);
        // Each side margin is reduced by half the seek bar width.
        params.setMargins(leftMargin - seekBarWidth / 2, 0, rightMargin - seekBarWidth / 2, 0);
        rangeSeekBar.setLayoutParams(params);
        rangeSeekBar.setSeekBarResIdLeft(R.drawable.video_seekbar_cover);
        rangeSeekBar.setRightSeekBarVisible(false);
        rangeSeekBar.setOnRangeChangedListener(this);
        rangeSeekBar.setRules(0, sliderWidth, 0, 1);
        rangeSeekBar.setValue(0, sliderWidth);

    }

    /**
     * Synchronized on the activity, the same monitor the reader thread and onDestroy use, so a
     * frame is never read while the retriever is being created or released.
     */
    private synchronized Bitmap extractFrame(long time) {
        if (retriever != null) {
            return retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        return null;
    }

    /**
     * Builds the final cover at exactly the video size and stores it in the Cover action; nothing
     * is stored when there is no bitmap.
     */
    private void saveCoverAction() {
        Bitmap coverBitmapTmp = null;
        Bitmap cloneBitmap = coverBitmap;
        View sticker = findViewById(R.id.text_sticker);
        if (textSticker.getVisibility() == View.VISIBLE) {
            // Scale from preview pixels to video pixels; a 1080 px wide preview for a 1920 px
            // video gives 0.5625.
            float scale = previewImage.getLayoutParams().width / (float) videoWidth;
            coverBitmapTmp = CoverUtils.getBitmap(cloneBitmap, sticker, scale);
        } else {
            coverBitmapTmp = cloneBitmap;
        }

        Bitmap actualBitmap = null;
        if (coverBitmapTmp != null) {
            // A bitmap already at the video size is used as is, with no redraw.
            if (coverBitmapTmp.getWidth() == videoWidth && coverBitmapTmp.getHeight() == videoHeight) {
                actualBitmap = coverBitmapTmp;
            } else {
                // 以最短边为准缩放后，等比居中绘制到黑底的视频尺寸图片上
                int suitabelSize = Math.min(videoWidth, videoHeight);
                Bitmap squareBitmap = coverBitmapTmp;
                // Only images wider than the shorter video side are first reduced to that width,
                // keeping their aspect. The draw below still fits every image to the frame.
                if (coverBitmapTmp.getWidth() > suitabelSize) {
                    // Example: a 2000x1000 picture with a 1280x720 video gives 720 as the shorter
                    // side, so it is first scaled to 720x360.
                    squareBitmap = Bitmap.createScaledBitmap(coverBitmapTmp, suitabelSize,
                            Math.max(1, coverBitmapTmp.getHeight() * suitabelSize / coverBitmapTmp.getWidth()), true);
                }

                Bitmap resultBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(resultBitmap);
                Rect src = new Rect(0, 0, squareBitmap.getWidth(), squareBitmap.getHeight());
                RectF dst = new RectF();
                int width = resultBitmap.getWidth();
                // Fits by width first, then by height if too tall; the 720x360 image gives
                // 1280x640, while a 1080x1920 image in 1920x1080 gives 3413 high, so height
                // becomes 1080 and width 607.
                int height = (int) ((float) width * squareBitmap.getHeight() / squareBitmap.getWidth());
                if (height > resultBitmap.getHeight()) {
                    height = resultBitmap.getHeight();
                    width = (int) ((float) squareBitmap.getWidth() / squareBitmap.getHeight() * height);
                }

                // Centers the drawn area; 1280x640 in 1280x720 starts 40 px down, and 607 wide in
                // 1920 starts 656 px in.
                dst.left = (videoWidth - width) / 2;
                dst.top = (videoHeight - height) / 2;
                dst.right = dst.left + width;
                dst.bottom = dst.top + height;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

                // The black fill becomes the bars around an image that does not match the video
                // aspect.
                cv.drawColor(Color.BLACK);
                cv.drawBitmap(squareBitmap, src, dst, paint);
                actualBitmap = resultBitmap;
            }

            if (actualBitmap != null && actualBitmap.getWidth() > 0) {
                ActionEntry actionEntry = null;
                CoverActionData clippingActionData;
                // An existing Cover entry has its data updated in place; otherwise a new entry is
                // built, and both are passed to addAction.
                if (ActionManager.getInstance().hasAction(ActionType.Cover)) {
                    actionEntry = ActionManager.getInstance().getAction(
                            ActionType.Cover);
                    clippingActionData = (CoverActionData) actionEntry.getData();
                } else {
                    int maxRedo = 1;
                    actionEntry = new ActionEntry(ActionType.Cover, 1,
                            maxRedo);
                    clippingActionData = new CoverActionData();
                }
                clippingActionData.setIsCustomBitmap(isCustomBitmap);
                clippingActionData.setCoverBitmap(actualBitmap);
                actionEntry.setData(clippingActionData);
                ActionManager.getInstance().addAction(actionEntry);
            }
        }
    }

    /**
     * Fits the video aspect into preview_layout and gives the preview and sticker container that
     * size.
     */
    final void adjustPreviewSize() {
        FrameLayout previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
        int pw = previewLayout.getWidth();
        int ph = previewLayout.getHeight();

        // 按照宽度优先缩放视频
        int pw1 = (int) ((double) pw * videoHeight / videoWidth);
        // Example: in 1080x1200 a 1920x1080 video gives 607 high, so 1080x607; a 1080x1920 video
        // would be 1920 high, so the width is cut to 675 for 675x1200.
        if (pw1 > ph) {
            pw = (int) ((double) ph * videoWidth / videoHeight);
        } else {
            ph = pw1;
        }

        ViewGroup.LayoutParams previewParams = previewImage.getLayoutParams();
        previewParams.width = pw;
        previewParams.height = ph;
        previewImage.setLayoutParams(previewParams);

        ViewGroup.LayoutParams stickerParams = stickerContainer.getLayoutParams();
        stickerParams.width = pw;
        stickerParams.height = ph;
        stickerContainer.setLayoutParams(stickerParams);

        ViewGroup.LayoutParams textParams = textSticker.getLayoutParams();
        // Landscape previews give the text sticker two thirds of each side, for example 1080x607
        // becomes 720x404; otherwise it fills the preview.
        if (pw > ph) {
            // 横向视频
            textParams.width = pw * 2 / 3;
            textParams.height = ph * 2 / 3;
        } else {
            // 纵向视频
            textParams.width = pw;
            textParams.height = ph;
        }
        textSticker.setLayoutParams(textParams);

        // Registered again so the listener repeats this sizing after the next layout pass.
        previewImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
