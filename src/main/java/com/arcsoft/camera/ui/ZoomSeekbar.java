/*
 * Provides a zoom slider: a RelativeLayout with a centered SeekBar. Integer zoom values from
 * minValue to maxValue are spread over a progress range scaled by step, so a range of fewer than
 * 30 values is stretched to at least 30 progress units. Callers bind a config with bindConfig
 * before setRange, which reads the current value from it; drags write values back through
 * ZoomSeekBarChangeListener. A delayed hide is a message to ZoomHideHandler, which show or a later
 * hide cancels.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

/**
 * @ClassName: ZoomSeekbar
 * @Description: SeekBar for Zoom
 */

public class ZoomSeekbar extends RelativeLayout {
    private final static String TAG = "SettingSeekbar ";
    
    private static final int HIDE_DELAY_MS = 2000;
    private static final int MSG_HIDE = 0;
    
    /**
     * A range narrower than this many values is stretched so the progress range is at least this
     * long.
     */
    private static final int STEP_THRESHOLD = 30;

    private SeekBar seekBar;
    private int maxValue, minValue;
    /**
     * Progress units per zoom value; it is always 1 or an odd number.
     */
    private int step = 1;
    
    ConfigMgr configMgr;
    int configId;
    /**
     * The last value read from or written to the config, shared with the change listener to skip
     * writing the same value twice.
     */
    int currentValue;
    
    UiCmdListener cmdListener;
    
    /**
     * Field initializers run before the constructor body, so the handler and both listeners exist
     * when initViews registers them.
     */
    private Handler hideHandler = new ZoomHideHandler(this);
    private OnTouchListener touchBlocker = new ZoomBlockTouchListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ZoomSeekBarChangeListener(this);

    public ZoomSeekbar(Context context) {
        super(context);
        initViews(context);
    }

    public ZoomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZoomSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    /**
     * Must be called before setRange, which reads configId's value from configMgr.
     */
    public void bindConfig(ConfigMgr configMgr, int configId) {
        this.configMgr = configMgr;
        this.configId = configId;
    }

    public void setListener(UiCmdListener listener) {
    	this.cmdListener = listener;
    }

    /**
     * Reads the bound config value, which must be an Integer, then rebuilds step, maximum and
     * thumb position. The setProgress here maps back to currentValue, so the change listener
     * writes nothing for an in-range value.
     */
    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        currentValue = (Integer) configMgr.getConfig(configId).value;
        
        updateStep();
        seekBar.setMax(getMaxProress());
        seekBar.setProgress(valueToProgress(currentValue));
    }
    
    //-----------------------------
    // Private helper functions
    //-----------------------------
    private void initViews(Context context) {
        setOnTouchListener(touchBlocker);
        setBackgroundResource(R.drawable.zoom_background);
        
        seekBar = new SeekBar(context);
        // The bar and thumb drawables are both enlarged by loadScaledDrawable before use.
        seekBar.setProgressDrawable(loadScaledDrawable(context, R.drawable.zoom_bar));
        seekBar.setThumb(loadScaledDrawable(context, R.drawable.zoom_thumb));
        seekBar.setThumbOffset(ScaleUtils.scale(0));
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        LayoutParams lp =  new LayoutParams(ScaleUtils.scale(589), LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(seekBar, lp);
    }

    /**
     * Scales the bitmap by twice ScaleUtils' factor in each dimension without filtering; the
     * resource must be a BitmapDrawable, or the cast fails.
     */
    private Drawable loadScaledDrawable(Context context, int drawableId) {
        float scaleValue = ScaleUtils.getScaleFactor();
        
        Bitmap bitmap = ((BitmapDrawable)(context.getResources().getDrawable(drawableId))).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, 
                (int)(bitmap.getWidth() * scaleValue * 2),
                (int)(bitmap.getHeight() * scaleValue * 2), false);
        return new BitmapDrawable(bitmap);
    }
    
    /**
     * Example: min 0 and max 10 give a range of 10 and step (10+29)/10 = 3, already odd, so max
     * progress is 30. Max 4 gives (4+29)/4 = 8, bumped to 9, so max progress is 36. Equal or
     * reversed bounds, or a range of 30 or more, keep step 1.
     */
    private void updateStep() {
        step = 1;
        if (maxValue > minValue) {
            int range = maxValue - minValue;
            if (range < STEP_THRESHOLD) {
                // Integer ceiling of STEP_THRESHOLD divided by range.
                step = (range + STEP_THRESHOLD - 1) / range;
                if ((step & 1) == 0) step++;
            }
        }
    }
    
    private int getMaxProress() {
        return step * (maxValue - minValue);
    }
    
    // Maps a value to the middle of its progress interval
    private int valueToProgress(int v) {
        // The two ends map to the extremes of the bar instead of an interval middle.
        if (v == minValue) return 0;
        if (v == maxValue) return getMaxProress();
        
        // Example with step 3 and min 0: v 5 gives p1 15 and p2 18, so the result is 16.
        int p1 = step * (v - minValue);
        int p2 = step * (v + 1 - minValue);
        return (p1 + p2) / 2;
    }

    /**
     * Integer division inverts valueToProgress: with step 3 and min 0, progress 15 to 17 all give
     * 5, and 30 gives 10.
     */
    final int progressToValue(int p) {
        return p / step + minValue;
    }
    
    //----------------------------
    // Public interface to invoker
    //----------------------------
    public void setZoomValue(int value) {
        // Only the thumb moves here; the change listener then writes the value to config unless it
        // equals currentValue.
        LogUtils.log(4, TAG + "setZoomValue:" + value);
        seekBar.setProgress(valueToProgress(value));
    }

    /**
     * Dropping a queued hide first keeps an earlier delayed hide from closing the bar after it is
     * shown again.
     */
    public void show() {
        LogUtils.log(4, TAG + "showZoomBar");
        hideHandler.removeMessages(MSG_HIDE);
        setVisibility(View.VISIBLE);
    }

    public enum HIDE_TIME { HIDE_DELAY, HIDE_AT_ONCE };

    /**
     * Any queued hide is dropped first, so only the latest call decides; HIDE_DELAY posts MSG_HIDE
     * to run 2000 ms later.
     */
    public void hide(HIDE_TIME time) {
        hideHandler.removeMessages(MSG_HIDE);
        if (HIDE_TIME.HIDE_AT_ONCE == time) {
            LogUtils.log(4, TAG + "hideZoomBar AT_ONCE");
            setVisibility(View.GONE);
        } else {
            LogUtils.log(4, TAG + "hideZoomBar DELAY");
            Message msg = new Message();
            msg.what = MSG_HIDE;
            hideHandler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        }
    }
}
