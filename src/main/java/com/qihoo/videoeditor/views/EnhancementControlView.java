/*
 * Shows six vertical sliders for brightness, contrast, saturation, color temperature, vignetting
 * and sharpness, and reports each slider change on the event bus. The constructor inflates the
 * layout and registers this object on every slider. It then restores each slider's position from
 * any matching action that ActionManager already holds. onProgressChanged maps the changed
 * slider's id to an EnhancementAdjustType and posts an EnhancementChangeEvent with the slider's
 * current progress, leaving the actual image adjustment to the subscribers.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.event.EnhancementChangeEvent;
import com.qihoo.videoeditor.data.EnhancementActionData;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.core.EnhancementAdjustType;

import org.greenrobot.eventbus.EventBus;

public class EnhancementControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Inflated layout that holds the sliders. initData looks them up here, so this must be set
     * before initData runs.
     */
    private View mRootView;

    /**
     * initView must come first, because initData reads mRootView, which is null until initView
     * assigns it.
     */
    public EnhancementControlView(Context context) {
        super(context);
        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent. The sliders can be reached through mRootView right away but
        // appear on screen only after the addView below.
        mRootView = inflate(getContext(), R.layout.view_enhancement_control, null);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_brightness)).setOnSeekBarChangeListener(this);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_contrast)).setOnSeekBarChangeListener(this);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_saturation)).setOnSeekBarChangeListener(this);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_color_temperature)).setOnSeekBarChangeListener(this);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_vignetting)).setOnSeekBarChangeListener(this);
        ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_sharpness)).setOnSeekBarChangeListener(this);
        addView(mRootView);
    }

    /**
     * Sliders with no stored action keep the layout's default progress. For a stored action the
     * slider takes the data's value; for example, a stored brightness of 60 puts the brightness
     * slider at 60.
     */
    private void initData() {
        if (ActionManager.getInstance().hasAction(ActionType.Brightness)) {
            // hasAction guards each lookup, and the data is cast to EnhancementActionData, so each
            // of these six action types must store that data type.
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.Brightness).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_brightness)).setProgress(data.getValue());
        }
        if (ActionManager.getInstance().hasAction(ActionType.Contrast)) {
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.Contrast).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_contrast)).setProgress(data.getValue());
        }
        if (ActionManager.getInstance().hasAction(ActionType.Saturation)) {
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.Saturation).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_saturation)).setProgress(data.getValue());
        }
        if (ActionManager.getInstance().hasAction(ActionType.ColorTemperature)) {
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.ColorTemperature).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_color_temperature)).setProgress(data.getValue());
        }
        if (ActionManager.getInstance().hasAction(ActionType.Vignetting)) {
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.Vignetting).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_vignetting)).setProgress(data.getValue());
        }
        if (ActionManager.getInstance().hasAction(ActionType.Sharpness)) {
            EnhancementActionData data = (EnhancementActionData) ActionManager.getInstance().getAction(ActionType.Sharpness).getData();
            ((VerticalSeekBar) mRootView.findViewById(R.id.seek_bar_sharpness)).setProgress(data.getValue());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stays null when the slider id is not one of the six, and then nothing is posted.
        EnhancementChangeEvent event = null;
        // The event carries seekBar.getProgress() rather than the progress argument. fromUser is
        // not checked, so changes set from code post an event just as drags do.
        if (seekBar.getId() == R.id.seek_bar_brightness) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.Brightness, seekBar.getProgress());
        } else if (seekBar.getId() == R.id.seek_bar_contrast) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.Contrast, seekBar.getProgress());
        } else if (seekBar.getId() == R.id.seek_bar_saturation) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.Saturation, seekBar.getProgress());
        } else if (seekBar.getId() == R.id.seek_bar_color_temperature) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.ColorTemperature, seekBar.getProgress());
        } else if (seekBar.getId() == R.id.seek_bar_vignetting) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.Vignetting, seekBar.getProgress());
        } else if (seekBar.getId() == R.id.seek_bar_sharpness) {
            event = new EnhancementChangeEvent(EnhancementAdjustType.Sharpness, seekBar.getProgress());
        }
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Required by the listener interface. Only onProgressChanged posts, so every intermediate
     * value during a drag is sent, not just the final one.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
