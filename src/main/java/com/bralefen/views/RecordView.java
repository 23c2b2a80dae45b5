/*
 * Compound record button inflated from a layout holding a progress ring, a middle circle and a
 * small icon. An integer state drives everything: pause sets 0 (idle), prepareRecord sets 1
 * (recording), stop sets 2 (stopped). refreshView maps the state and the theme index to icon,
 * visibility and ring colours. onTouchEvent turns gestures into state changes and listener
 * callbacks. A down while stopped starts recording with the start animation, and a down while
 * recording and selected stops it. Moves held for 200 ms switch to recording, and a short tap
 * while idle takes a picture.
 */
package com.bralefen.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralefen.bean.comment.GiftBean;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.effvideo.view.RoundProgressBar;
import com.bralefen.utils.LogUtils;
import com.velbevik.show.R;

import java.util.HashMap;

public class RecordView extends RelativeLayout {

    /**
     * Each array is indexed by colorIndex: 0 for the white theme, 1 for the black theme.
     * RECORD_ICON_IDS holds the same drawable for both themes.
     */
    public static final int[] STOP_ICON_IDS = {R.drawable.stop_icon, R.drawable.stop_icon_black};
    public static final int[] RECORD_ICON_IDS = {R.drawable.ic_recorder2, R.drawable.ic_recorder2};
    public static final int[] CIRCLE_ANIMATOR_IDS = {R.animator.record_outer_circle_start_anim, R.animator.record_outer_circle_start_anim_black};

    private RoundProgressBar progressBar;
    private ImageView middleCircle;
    private ImageView smallIcon;

    private Context context;
    private int colorIndex = 0;
    // 止、录、暂
    private int state = 0;
    /**
     * Indexed by state: the icon is hidden while idle and shown while recording or stopped. The
     * state must therefore stay within 0..2 or refreshView fails on the array access.
     */
    private static final int[] visibilities = new int[]{View.GONE, View.VISIBLE, View.VISIBLE};
    private int[] recordingIcons = STOP_ICON_IDS;
    private int[] idleIcons = RECORD_ICON_IDS;

    /**
     * downTime and downX/downY, recorded on ACTION_DOWN, feed the 200 ms long-press test and the
     * 100 px tap-slop test.
     */
    private long downTime;
    private Animation pressAnimation;
    private Runnable longPressRunnable = new LongPressRunnable(this);

    /**
     * started is set on a down while stopped and is never cleared in this class.
     */
    private boolean started = false;

    public RecordView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_view, this);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        middleCircle = (ImageView) findViewById(R.id.middle_circle);
        smallIcon = (ImageView) findViewById(R.id.ic_small_recorder);
        // Disables child clipping so the start animations on the icon, circle and ring can draw
        // past this layout's bounds.
        setClipChildren(false);

        pressAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.take_pic_round_anim);
    }

    public final boolean isRecording() {
        return state == 1;
    }

    public final boolean isStopped() {
        return state == 2;
    }

    private int moveCount = 0;
    private float downX, downY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downTime = System.currentTimeMillis();
                downX = event.getRawX();
                downY = event.getRawY();
                // Selection is set by playStartAnimation and cleared by stop, so this down ends a
                // recording started that way. Returning false on ACTION_DOWN means this view
                // receives no further events of the gesture.
                if (isRecording() && isSelected()) {
                    //停止录制
                    stop();
                    return false;
                } else if (isStopped()) {
                    //准备录制
                    prepareRecord();
                    started = true;//标识已经开始录制
                    playStartAnimation();
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // Fires only once the press has lasted 200 ms, the view is not stopped and not
                // selected. Each qualifying move event sends the analytics events again and posts
                // the long-press runnable again.
                if (System.currentTimeMillis() - downTime >= 200 && !isStopped() && !isSelected()){
                    new StringBuilder("onTouchEvent:ACTION_MOVE===").append(moveCount++);
                    LogUtils.trace();
                    // A sticker present with sticker index 3 triggers an extra tracking event.
                    if (BeautyEngine.getInstance().hasSticker() && 3 == BeautyEngine.getInstance().getStickerIndex()) {
                        //10周年视频录制点击
                        EventTracker.onEvent("activity_tenyears_record_video");
                    }

                    if (BeautyEngine.getInstance().isFaceuEnabled()) {
                        //faceu贴纸 录制时
                        HashMap<String, String> faceUMap = new HashMap<>();
                        faceUMap.put("PARAM_FACEU_USE_UID", BeautyEngine.getInstance().getFaceuId());
                        EventTracker.onEvent("EVENT_FACEU_USE_RECORDING", faceUMap);
                    }

                    GiftBean giftBean = BeautyEngine.getInstance().getGiftSticker();
                    if (giftBean != null) {
                        //礼物贴纸 录制时
                        HashMap<String, String> giftMap = new HashMap<>();
                        giftMap.put("PARAM_SCENE_USE_UID", giftBean.giftid);
                        EventTracker.onEvent("EVENT_SCENE_USE_RECORDING", giftMap);
                    }
                    scheduleLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release while recording reports 0 to the listener when the view is selected
                // and 1 otherwise.
                if (isRecording()) {
                    //结束录制
                    if (isSelected()) {
                        // 在录制的时候，长按录制的
                        if (listener != null)
                            listener.onRecordTouchUp(0);
                    } else {
                        // 在录制的时候，点击录制的
                        if (listener != null)
                            listener.onRecordTouchUp(1);
                    }
                } else if (!isStopped() && !isRecording()) {
                    //拍照
                    removeCallbacks(longPressRunnable);
                    clearAnimation();

                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    float offsetX = Math.abs(upX - downX);
                    float offsetY = Math.abs(upY - downY);
                    // The raw-screen offset is checked per axis. For example, a 120 px horizontal
                    // drag takes no picture, while 80 px on both axes still does.
                    if(offsetX > 100 || offsetY > 100){
                        // 移动距离大于阈值，不拍照
                    }else{

                        startAnimation(pressAnimation); // 调用startAnimation方法

                        // The tracking events and onTakePicture are sent only when a listener is
                        // registered.
                        if (listener != null){
                            if (BeautyEngine.getInstance().hasSticker() && 3 == BeautyEngine.getInstance().getStickerIndex()) {
                                //10周年摄影点击
                                EventTracker.onEvent("activity_tenyears_take_photo");
                            }

                            if (BeautyEngine.getInstance().isFaceuEnabled()) {
                                //faceu贴纸 拍照时
                                HashMap<String, String> faceUMap = new HashMap<>();
                                faceUMap.put("PARAM_FACEU_USE_UID",BeautyEngine.getInstance().getFaceuId());
                                EventTracker.onEvent("EVENT_TAKE_PHOTO_FACEU",faceUMap);
                            }

                            GiftBean giftBean = BeautyEngine.getInstance().getGiftSticker();
                            if (giftBean != null) {
                                //礼物贴纸 拍照时
                                HashMap<String, String> giftMap = new HashMap<String, String>();
                                giftMap.put("PARAM_SCENE_USE_UID", giftBean.giftid);
                                EventTracker.onEvent("EVENT_TAKE_PHOTO_SCENE", giftMap);
                            }
                            listener.onTakePicture();
                        }
                    }
                }
        }
        return true;
    }



    public final void stop() {
        // The state is set to 2 before reset so refreshView draws the stopped look, including the
        // pause background. Clearing selection lets the next down take the isStopped branch.
        state = 2;
        removeCallbacks(longPressRunnable);
        reset();
        setSelected(false);
        if (listener != null)
            listener.onRecordStopped();
    }

    private RecordListener listener;

    public final void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public final void pause() {
        // refreshView for state 0 hides the icon and zeroes the progress ring.
        state = 0;
        refreshView();
    }

    public final void reset() {
        // Cancels the start animation and restores the alpha and scale values it may have changed,
        // then redraws for the current state.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (middleCircle != null) {
            middleCircle.setAlpha(0.8f);
            middleCircle.setScaleX(1.0f);
            middleCircle.setScaleY(1.0f);
        }
        if (progressBar != null) {
            progressBar.setScaleX(1.0f);
            progressBar.setScaleY(1.0f);
        }
        refreshView();
    }

    public final void scheduleLongPress() {
        prepareRecord();
        // The runnable is posted with zero delay, so it runs on a later message-loop pass after
        // the state has already switched to recording.
        postDelayed(longPressRunnable, 0L);
    }

    public final void prepareRecord() {
        // This guard skips the refresh when the view is already recording.
        if (state != 1) {
            state = 1;
            refreshView();
        }
    }


    public final void refreshView() {

        // Example: state 2 with colorIndex 1 shows idleIcons[1], made visible and placed on the
        // pause background.
        int[] icons = state == 1 ? recordingIcons : idleIcons;
        smallIcon.setVisibility(visibilities[state]);
        smallIcon.setImageResource(icons[colorIndex]);


        int res = state == 2 ? R.drawable.record_pause_bg : 0;
        smallIcon.setBackgroundResource(res);

        // Only the idle state clears progress; a stopped button keeps its ring position.
        if (state == 0)
            progressBar.setProgress(0);

        //改变背景环颜色
        if (colorIndex == 0) {
            // The white theme draws the ring at 0.85 alpha and the black theme fully opaque.
            // invalidate makes the ring redraw with the new colours.
            progressBar.setRingColor(getResources().getColor(R.color.record_round_color));
            progressBar.setProgressColor(getResources().getColor(R.color.record_round_progress_color));
            progressBar.setAlpha(.85f);
            progressBar.invalidate();

        } else {
            progressBar.setRingColor(getResources().getColor(R.color.record_round_color_black));
            progressBar.setProgressColor(getResources().getColor(R.color.record_round_progress_color_black));
            progressBar.setAlpha(1.0f);
            progressBar.invalidate();
        }
    }

    /** Video mode: the idle button shows the record icon. */
    public final void setVideoMode() {
        // Has no effect unless the button is idle.
        if (state == 0) {
            smallIcon.setVisibility(View.VISIBLE);
            smallIcon.setImageResource(idleIcons[colorIndex]);
        }
    }

    /** Shows the progress ring for a new segment. */
    public final void startProgress() {
        // setProgress and resetProgress ignore calls until this has made the ring visible.
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void setBlackTheme() {
        colorIndex = 1;
        refreshView();
    }

    public final void setWhiteTheme() {
        colorIndex = 0;
        refreshView();
    }

    public final void setProgress(int pro) {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(pro);
        }
    }

    public final void resetProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE){
            progressBar.resetMax();
        }
    }

    private Animator loadAnimator(View view, int animResId) {
        // Uses the context field saved by the constructors, and binds the inflated animator to the
        // given child.
        Animator animator = AnimatorInflater.loadAnimator(context, animResId);
        animator.setTarget(view);
        return animator;
    }

    private AnimatorSet animatorSet;

    final void playStartAnimation() {
        // The listener hears onStartAnimation before the animators run and onRecordStarted after
        // the view is selected. A single AnimatorSet is kept, and any earlier run is cancelled
        // before the new animators start.
        if (listener != null)
            listener.onStartAnimation(); // 通知摄像头view，开始动画
        if (animatorSet != null){
            animatorSet.cancel();
        }else{
            animatorSet = new AnimatorSet();
        }
        Animator animator = loadAnimator(smallIcon, R.animator.record_icon_start_anim);
        Animator animator2 = loadAnimator(middleCircle, R.animator.record_inner_circle_start_anim);
        // The ring's animator is chosen by the current theme index.
        Animator animator3 = loadAnimator(progressBar, CIRCLE_ANIMATOR_IDS[colorIndex]);
        animatorSet.playTogether(animator, animator2, animator3);
        animatorSet.start();
        refreshView();
        // Selection marks that recording was started through this path, so the next down while
        // recording calls stop.
        setSelected(true);
        if (listener != null)
            listener.onRecordStarted(); // 通知摄像头view
    }

    public final boolean isStarted() {
        return started;
    }
}
