/*
 * Reads the clip range and video size once, at construction, from the Clipping entry in
 * ActionManager, and hands the range to a PlaybackController. The surface callbacks and resume,
 * pause and release pass straight to that controller. Each tool event posted on the EventBus
 * becomes an ActionEntry over the clip range, except speed, which keeps its own range; a cleared
 * sticker or FaceU choice removes its entry instead. release must be called to unregister from the
 * bus.
 */
package com.qihoo.videoeditor.player;

import android.content.Context;
import android.text.TextUtils;
import android.graphics.SurfaceTexture;

import com.media.engine.SurfaceListener;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.EnhancementActionData;
import com.qihoo.videoeditor.data.FaceUActionData;
import com.qihoo.videoeditor.data.FilterActionData;
import com.qihoo.videoeditor.data.StickerActionData;
import com.qihoo.videoeditor.data.TransmissionActionData;
import com.qihoo.videoeditor.event.EnhancementChangeEvent;
import com.qihoo.videoeditor.event.FaceUActionEvent;
import com.qihoo.videoeditor.event.FilterSelectedEvent;
import com.qihoo.videoeditor.event.SpeedChangeEvent;
import com.qihoo.videoeditor.events.StickerPostEvent;
import com.qihoo.videoeditor.utils.StickerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The editor's player: plays the clip in a loop on the editor's VideoView and records what the
 * tools post (filter, enhancement, speed, sticker, FaceU) as edits in ActionManager, where the
 * compose step reads them.
 */
public class VideoPlayerController implements SurfaceListener {
    private final PlaybackController mPlayback;
    private final int mClipStart;
    private final int mClipEnd;
    private final int mVideoWidth;
    private final int mVideoHeight;
    /**
     * The last sticker posted, kept for hit tests and the text editor; null when none.
     */
    private StickerPostEvent mSticker;

    public VideoPlayerController(Context context, String videoPath) {
        // No state listener is given, so a video problem only stops playback.
        mPlayback = new PlaybackController(videoPath, null);
        ActionEntry clip = ActionManager.getInstance().getAction(ActionType.Clipping);
        // The Clipping entry must exist and carry ClippingActionData; range and size stay fixed
        // for this controller's life.
        ClippingActionData data = (ClippingActionData) clip.getData();
        mClipStart = clip.getStart();
        mClipEnd = clip.getEnd();
        mVideoWidth = data.getVideoWidth();
        mVideoHeight = data.getVideoHeight();
        mPlayback.setPlayRange(mClipStart, mClipEnd);
        // From here until release, the subscriber methods below receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    public void resume() {
        mPlayback.resume();
    }

    public void pause() {
        mPlayback.pause();
    }

    public void release() {
        mPlayback.stop();
        // The check lets release run more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Whether a text sticker is shown over the video. */
    public boolean hasSticker() {
        return mSticker != null && mSticker.getBitmap() != null && mSticker.isText();
    }

    /** Whether the tap (x, y) on the view (width x height) falls on the sticker. */
    public boolean isStickerHit(int width, int height, int x, int y) {
        // Zero view sizes are rejected before they are used as divisors.
        if (!hasSticker() || width <= 0 || height <= 0) {
            return false;
        }
        // View coordinates are scaled to video pixels: on a 540-wide view of a 1080-wide video, x
        // = 100 maps to 200; integer division drops fractions.
        return StickerUtils.intersectSticker(mVideoWidth, mVideoHeight, mSticker.getGravity(),
                x * mVideoWidth / width, y * mVideoHeight / height);
    }

    /** The sticker's text, for the text editor. */
    public String getStickerData() {
        return mSticker == null ? "" : mSticker.getText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSelected(FilterSelectedEvent event) {
        // Spans the clip range read at construction, not the current playback position.
        ActionEntry entry = new ActionEntry(ActionType.Filter, mClipStart, mClipEnd);
        entry.setData(new FilterActionData(event.getAssetName()));
        ActionManager.getInstance().addAction(entry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnhancementChange(EnhancementChangeEvent event) {
        // The enhancement type's name must match an ActionType constant, or valueOf throws
        // IllegalArgumentException.
        ActionEntry entry = new ActionEntry(ActionType.valueOf(event.getType().name()), mClipStart, mClipEnd);
        entry.setData(new EnhancementActionData(event.getType(), event.getValue()));
        ActionManager.getInstance().addAction(entry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedChange(SpeedChangeEvent event) {
        // Speed uses the range carried by the event, so it can cover only part of the clip.
        ActionEntry entry = new ActionEntry(ActionType.Transmission, event.getStart(), event.getEnd());
        entry.setData(new TransmissionActionData(event.getType(), event.getStart(), event.getEnd()));
        ActionManager.getInstance().addAction(entry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerPost(StickerPostEvent event) {
        // A null picture or the id "0" means no sticker: the kept sticker and its entry are both
        // cleared.
        if (event.getBitmap() == null || TextUtils.equals(event.getStickerId(), "0")) {
            mSticker = null;
            ActionManager.getInstance().removeAction(ActionType.Sticker);
            return;
        }
        mSticker = event;
        ActionEntry entry = new ActionEntry(ActionType.Sticker, mClipStart, mClipEnd);
        // Only the id, picture and text flag go into the entry; the text and gravity stay on the
        // event.
        entry.setData(new StickerActionData(event.getStickerId(), event.getBitmap(), event.isText()));
        ActionManager.getInstance().addAction(entry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceUAction(FaceUActionEvent event) {
        FaceUActionData data = event.getData();
        // No data or no chosen item clears the FaceU edit.
        if (data == null || data.getChooseFaceItemBean() == null) {
            ActionManager.getInstance().removeAction(ActionType.FaceU);
            return;
        }
        ActionEntry entry = new ActionEntry(ActionType.FaceU, mClipStart, mClipEnd);
        entry.setData(data);
        ActionManager.getInstance().addAction(entry);
    }

    @Override
    public void onSurfaceReady(SurfaceTexture texture, int width, int height) {
        mPlayback.onSurfaceReady(texture, width, height);
    }

    @Override
    public void onSurfaceResized(SurfaceTexture texture, int width, int height) {
        mPlayback.onSurfaceResized(texture, width, height);
    }
}
