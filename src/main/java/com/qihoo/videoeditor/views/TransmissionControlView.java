/*
 * Shows a speed-change control over a clipped video. A background thread pulls five evenly spaced
 * frames from the clip's video file and posts them one by one to a handler, which fills five
 * thumbnails. When the first item arrives, the handler gives the range seek bar its scale and
 * starting range: from a saved transmission action if there is one, otherwise the whole clip.
 * mStartFrame and mEndFrame hold the chosen range in milliseconds relative to the clip start, and
 * the handler and both listeners share them. Moving the speed selector, or releasing the range
 * bar, posts a SpeedChangeEvent with absolute positions.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.event.SpeedChangeEvent;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.FrameViewDataItem;
import com.qihoo.videoeditor.data.TransmissionActionData;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.action.TransmissionType;
import com.qihoo.videoeditor.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransmissionControlView extends FrameLayout {

    Context mContext;

    private RangeSliderView mRangSliderView;

    LinearLayout mLayoutImg;
    ImageView mView1;
    ImageView mView2;
    ImageView mView3;
    ImageView mView4;
    ImageView mView5;

    RangeSeekBar mRangeSeekBar;

    List<FrameViewDataItem> mData = new ArrayList<>();

    /**
     * Selected range in milliseconds from the clip start. Written by the handler and the range
     * listener, and read when events are built.
     */
    int mStartFrame = 0;
    int mEndFrame = 0;
    int mClippingStartFrame;
    int mClippingEndFrame;
    /**
     * Number of thumbnails sampled. The handler can only fill mView1 to mView5, so values above 5
     * add nothing visible.
     */
    int mCount = 5;
    /**
     * Clip length in milliseconds. It divides pixel and time values in the handler and scales
     * seek-bar fractions in the range listener.
     */
    int mClippingTotalTime = 0;
    /**
     * Seek bar track length in pixels, set by onViewCreatedListener. It stays 0 until that
     * callback runs, so the handler's scale depends on it having fired first.
     */
    float mLineWidth = 0;

    TransmissionType mType = TransmissionType.Normal;

    public TransmissionControlView(Context context) {
        super(context);
        this.mContext = context;
        // initView must run first, because initData sets the selector index on mRangSliderView.
        initView();
        initData();
    }

    private void initView() {
        // Inflated without a parent, so addView below is what attaches it.
        View v = inflate(getContext(), R.layout.view_transmission_control, null);
        mRangSliderView = (RangeSliderView) v.findViewById(R.id.range_sliderview);
        mLayoutImg = (LinearLayout) v.findViewById(R.id.layout_img);
        mView1 = (ImageView) v.findViewById(R.id.iv_item1);
        mView2 = (ImageView) v.findViewById(R.id.iv_item2);
        mView3 = (ImageView) v.findViewById(R.id.iv_item3);
        mView4 = (ImageView) v.findViewById(R.id.iv_item4);
        mView5 = (ImageView) v.findViewById(R.id.iv_item5);

        mRangeSeekBar = (RangeSeekBar) v.findViewById(R.id.range_seekbar);
        mRangeSeekBar.setOnViewCreatedListener(onViewCreatedListener);
        mRangeSeekBar.setOnRangeChangedListener(onRangeChangedListener);
        mRangeSeekBar.setRightSeekBarVisible(true);
        // Kept hidden until the handler has given it rules and values on the first thumbnail.
        mRangeSeekBar.setVisibility(View.INVISIBLE);

        // Index 2 maps to Normal in slideListener; initData may replace it with a saved speed.
        mRangSliderView.setInitialIndex(2);
        mRangSliderView.setOnSlideListener(slideListener);

        addView(v);
    }

    private void initData() {
        // Frame extraction runs off the calling thread and reports only through handler messages.
        // If no clipping action exists, nothing is posted and the seek bar stays hidden.
        new Thread(new Runnable() {
            public void run() {
                ActionEntry action1 = ActionManager.getInstance().getAction(ActionType.Clipping);
                if (action1 != null) {
                    ClippingActionData data = (ClippingActionData) action1.getData();
                    mClippingStartFrame = action1.getStart();
                    mClippingEndFrame = action1.getEnd();
                    mClippingTotalTime = mClippingEndFrame - mClippingStartFrame;
                    // Example: a clip from 1000 to 11000 gives a total of 10000 and a delta of
                    // 2000. Samples are then taken at 1000, 3000, 5000, 7000 and 9000.
                    int delta = mClippingTotalTime / mCount;

                    Bitmap image = null;
                    Bitmap bmpCpr = null;
                    Bitmap bmp = null;

                    File checkFile = new File(data.getVideoFileName());
                    if (checkFile.exists()) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                        media.setDataSource(data.getVideoFileName());

                        for (int i = 0; i < mCount; ++i) {
                            if (bmpCpr != null && !bmpCpr.isRecycled()) {
                                bmpCpr.isRecycled();
                            }

                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.isRecycled();
                            }

                            FrameViewDataItem item = new FrameViewDataItem();

                            int index = mClippingStartFrame + i * delta;
                            // getFrameAtTime takes microseconds, so the millisecond index is
                            // multiplied by 1000. OPTION_CLOSEST_SYNC picks the sync frame nearest
                            // that time.
                            bmp = media
                                    .getFrameAtTime(
                                            index * 1000L,
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bmp != null) {
                                if (image != null && !image.isRecycled()) {
                                    image.isRecycled();
                                }

                                image = bmp;
                            } else {
                                // 取不到帧时沿用上一帧
                                bmp = image;
                            }

                            if (image != null) {
                                // Each side is scaled to one eighth, so 1920x1080 becomes 240x135.
                                // If no frame has been fetched yet, the item is still posted
                                // without an image.
                                bmpCpr = Bitmap.createScaledBitmap(image, image.getWidth() / 8,
                                        image.getHeight() / 8, false);
                                item.mImage = bmpCpr;

                            }

                            // One what=1 message per sample keeps thumbnails arriving in sampling
                            // order.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                        } catch (RuntimeException e) {
                            // On failure a single what=2 message with an empty item is posted.
                            // Thumbnails already sent stay in place, and the remaining samples are
                            // not fetched.
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } finally {
                            try {
                                // Runs in finally, so the retriever is released on both success
                                // and failure.
                                media.release();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.isRecycled();
                        }

                        if (bmpCpr != null && !bmpCpr.isRecycled()) {
                            bmpCpr.isRecycled();
                        }

                        if (image != null && !image.isRecycled()) {
                            image.isRecycled();
                        }
                    } else {
                        // A missing video file still posts one empty item, so the handler runs its
                        // first-item setup and shows the seek bar.
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();

        // This runs on the constructing thread while extraction may still be in progress. The
        // Slowest-to-Fastest mapping to indices 0 to 4 mirrors slideListener.
        if (ActionManager.getInstance().hasAction(ActionType.Transmission)) {
            ActionEntry sub = ActionManager.getInstance().getAction(ActionType.Transmission);
            TransmissionActionData de = (TransmissionActionData) sub.getData();
            mType = de.getType();
            if (mType == TransmissionType.Slowest) {
                mRangSliderView.setInitialIndex(0);
            } else if (mType == TransmissionType.Slower) {
                mRangSliderView.setInitialIndex(1);
            } else if (mType == TransmissionType.Normal) {
                mRangSliderView.setInitialIndex(2);
            } else if (mType == TransmissionType.Faster) {
                mRangSliderView.setInitialIndex(3);
            } else if (mType == TransmissionType.Fastest) {
                mRangSliderView.setInitialIndex(4);
            }
        }

    }

    // 帧预览数据
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The size of mData after adding decides which thumbnail is filled: the first message
            // goes to mView1, the fifth to mView5. Any later message is stored but not shown.
            if (msg.what == 1) {
                mData.add((FrameViewDataItem) msg.obj);
            } else if (msg.what == 2) {
                mData.add(new FrameViewDataItem());
            }

            if (mData.size() == 1) {
                mView1.setImageBitmap(mData.get(0).mImage);

                // Step is the pixel width of 1000 ms. Width 800 and total 10000 give 80. A clip
                // shorter than a second, such as 500, gives 1600, which is capped at 800.
                float step = mLineWidth / mClippingTotalTime * 1000;
                if (step > mLineWidth) {
                    step = mLineWidth;
                }

                if (ActionManager.getInstance().hasAction(ActionType.Transmission)) {
                    ActionEntry sub = ActionManager.getInstance().getAction(
                            ActionType.Transmission);
                    TransmissionActionData de = (TransmissionActionData) sub.getData();

                    // Saved positions are absolute, so the clip start is subtracted to make them
                    // clip-relative.
                    mStartFrame = de.getStartFrame() - mClippingStartFrame;
                    mEndFrame = de.getEndFrame() - mClippingStartFrame;

                    // Converts time to pixels: width 800, total 10000 and start 2500 give 200.
                    // Both ends are clamped to the track when a saved end lies past the clip.
                    float cur1 = (mLineWidth * mStartFrame) / mClippingTotalTime;
                    float cur2 = (mLineWidth * mEndFrame) / mClippingTotalTime;

                    if (cur1 > mLineWidth)
                        cur1 = mLineWidth;

                    if (cur2 > mLineWidth)
                        cur2 = mLineWidth;

                    mRangeSeekBar.setRules(0, mLineWidth, step, 1);
                    mRangeSeekBar.setValue(cur1, cur2);
                    mRangeSeekBar.setVisibility(View.VISIBLE);

                } else {
                    // With no saved speed change, the whole clip is selected.
                    mStartFrame = 0;
                    mEndFrame = mClippingTotalTime;

                    mRangeSeekBar.setRules(0, mLineWidth, step, 1);
                    mRangeSeekBar.setValue(0, mLineWidth);
                    mRangeSeekBar.setVisibility(View.VISIBLE);

                }
            } else if (mData.size() == 2) {
                mView2.setImageBitmap(mData.get(1).mImage);
            } else if (mData.size() == 3) {
                mView3.setImageBitmap(mData.get(2).mImage);
            } else if (mData.size() == 4) {
                mView4.setImageBitmap(mData.get(3).mImage);
            } else if (mData.size() == 5) {
                mView5.setImageBitmap(mData.get(4).mImage);
            }

            return true;
        }
    });

    RangeSliderView.OnSlideListener slideListener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            // Indices 0 to 4 map from slowest to fastest; any other index falls back to Normal.
            if (index == 0) {
                mType = TransmissionType.Slowest;
            } else if (index == 1) {
                mType = TransmissionType.Slower;
            } else if (index == 2) {
                mType = TransmissionType.Normal;
            } else if (index == 3) {
                mType = TransmissionType.Faster;
            } else if (index == 4) {
                mType = TransmissionType.Fastest;
            } else {
                mType = TransmissionType.Normal;
            }

            // 通过EventBus发送变速事件
            SpeedChangeEvent event = new SpeedChangeEvent(mType, mStartFrame
                    + mClippingStartFrame, mEndFrame + mClippingStartFrame);
            // Posted on every slide, even before the first thumbnail arrives, when the range may
            // still be 0 to 0.
            EventBus.getDefault().post(event);

        }
    };

    RangeSeekBar.OnViewCreatedListener onViewCreatedListener = new RangeSeekBar.OnViewCreatedListener() {
        @Override
        public void OnViewCreated(int leftWidth, int topHeight, int rightWidth, int bottomHeight) {
            // Insets the thumbnail strip by half the left width on each side so it lines up under
            // the track. It also sets mLineWidth, which the handler uses as the seek bar's full
            // range.
            if (mLayoutImg != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(leftWidth / 2, topHeight + DensityUtils.px2dip(mContext, 8), leftWidth / 2, rightWidth + DensityUtils.px2dip(mContext, 8));
                mLineWidth = bottomHeight + leftWidth;
                mLayoutImg.setLayoutParams(lp);
            }
        }
    };

    RangeSeekBar.OnRangeChangedListener onRangeChangedListener = new RangeSeekBar.OnRangeChangedListener() {

        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, float cur1, float cur2, float cur3,
                                   float cur4, int mask) {
            if (rangeSeekBar.getId() == R.id.range_seekbar) {
                // cur3 and cur4 are used as fractions of the range: 0.25 of a 10000 clip gives
                // 2500.
                mStartFrame = (int) (mClippingTotalTime * cur3);
                mEndFrame = (int) (mClippingTotalTime * cur4);

            }
        }

        @Override
        public void onRangeStopped(RangeSeekBar rangeSeekBar) {
            // Posted only when dragging stops, so subscribers get one event per drag, carrying the
            // current mType.
            SpeedChangeEvent event = new SpeedChangeEvent(mType, mStartFrame
                    + mClippingStartFrame, mEndFrame + mClippingStartFrame);
            EventBus.getDefault().post(event);
        }

    };
}
