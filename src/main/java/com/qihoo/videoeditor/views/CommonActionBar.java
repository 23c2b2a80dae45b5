/*
 * Title bar with a back button and a done button, each shown either as text or as an image.
 * initView inflates the layout and forwards clicks on either button container to the observer.
 * onTouch dims the pressed side's text and icon while the finger is down and restores them on
 * release. The text colours are stored so the release can put back the colour set by setBackText
 * or setActionText.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.observers.IActionBarObserver;

/**
 * 自定义CommonActionBar
 */
public class CommonActionBar extends BaseActionBar implements View.OnTouchListener {
    
    /**
     * Colour restored on release. It stays black until setBackText stores a caller colour.
     */
    private int mBackTextColor = Color.BLACK;
    private int mActionTextColor = Color.BLACK;

    public CommonActionBar(Context context, IActionBarObserver observer) {
        super(context, observer);
        initView();
    }

    public void setTitle(int resid) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(resid);
    }
    
    public void setTitle(String title) {
        TextView titleVie = (TextView) findViewById(R.id.tv_title);
        titleVie.setText(title);
    }
    
    /**
     * Shows the text variant and hides the image. The colour is stored because onTouch dims it and
     * then restores it from mBackTextColor.
     */
    public void setBackText(int resid, int color) {
        findViewById(R.id.tv_back).setVisibility(VISIBLE);
        findViewById(R.id.iv_back).setVisibility(GONE);
        mBackTextColor = color;
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(resid);
        back.setTextColor(color);
    }

    /**
     * Same pattern for the done side: the text is shown, the image is hidden, and the colour is
     * kept in mActionTextColor.
     */
    public void setActionText(int resid, int color) {
        findViewById(R.id.tv_done).setVisibility(VISIBLE);
        findViewById(R.id.iv_done).setVisibility(GONE);
        mActionTextColor = color;
        TextView done = (TextView) findViewById(R.id.tv_done);
        done.setText(resid);
        done.setTextColor(color);
    }
    
    /**
     * Shows the image variant and hides the text. The stored text colour is left as it was.
     */
    public void setBackImage(int resid) {
        findViewById(R.id.tv_back).setVisibility(GONE);
        findViewById(R.id.iv_back).setVisibility(VISIBLE);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setImageResource(resid);
    }

    public void setActionImage(int resid) {
        findViewById(R.id.tv_done).setVisibility(GONE);
        findViewById(R.id.iv_done).setVisibility(VISIBLE);
        ImageView done = (ImageView) findViewById(R.id.iv_done);
        done.setImageResource(resid);
    }
    
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null root, so the layout root's layout_ attributes are not applied. It
        // is then added as this view's child.
        View actionBar = inflater.inflate(R.layout.view_action_bar, null);
        actionBar.findViewById(R.id.ly_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mObserver is used without a null check, so the constructor must receive a
                // non-null observer.
                mObserver.onActionBarClick(v);
            }
        });
        actionBar.findViewById(R.id.ly_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mObserver.onActionBarClick(v);
            }
        });
        // Each container has both a touch and a click listener. onTouch returns false, so the
        // click still fires.
        actionBar.findViewById(R.id.ly_back).setOnTouchListener(this);
        actionBar.findViewById(R.id.ly_done).setOnTouchListener(this);

        addView(actionBar);
    }

    /**
     * 覆盖View的OnTouch事件，实现点击按钮时具有点击效果
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change the look; moves and other actions fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the text and the image of the pressed side are changed, whichever one is
                // visible, so both views must exist in the layout.
                if (v.getId() == R.id.ly_back) {
                    ((TextView) findViewById(R.id.tv_back)).setTextColor(getAlphaColor(0x80, mBackTextColor));
                    ((ImageView) findViewById(R.id.iv_back)).setAlpha(0.5f);
                } else if (v.getId() == R.id.ly_done) {
                    ((TextView) findViewById(R.id.tv_done)).setTextColor(getAlphaColor(0x80, mActionTextColor));
                    ((ImageView) findViewById(R.id.iv_done)).setAlpha(0.5f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.ly_back) {
                    ((TextView) findViewById(R.id.tv_back)).setTextColor(mBackTextColor);
                    ((ImageView) findViewById(R.id.iv_back)).setAlpha(1.0f);
                } else if (v.getId() == R.id.ly_done) {
                    ((TextView) findViewById(R.id.tv_done)).setTextColor(mActionTextColor);
                    ((ImageView) findViewById(R.id.iv_done)).setAlpha(1.0f);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal press handling and the
        // click listener still run.
        return false;
    }
    
    /**
     * Keeps the RGB and replaces the alpha. 0x80 is 128, about half opacity, so black 0xFF000000
     * becomes 0x80000000.
     */
    private static int getAlphaColor(int alpha, int rgb) {
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }
    
}
