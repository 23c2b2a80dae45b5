/*
 * Shows a text message in a top dialog that closes itself after a delay, 2000 ms unless one is
 * given. The layout is inflated during the parent constructor, so mText is still null then, and
 * the text is applied afterwards by showToast or setText. The color setters also act on the views
 * kept from that inflation.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brimevel.thread.ThreadUtils;
import com.qihoo.videoeditor.R;

public class TopToastDialog extends TopDownDialog {
    /**
     * Assigned from getContentView during super construction; these fields must keep having no
     * initializers, or Java would reset them to null right after.
     */
    TextView mTextView;
    String mText;
    View mToastBg;
    long mTime;

    public TopToastDialog(Context context) {
        super(context);
    }

    protected View getContentView(Context context) {
        LayoutInflater lf = LayoutInflater.from(context);
        View layout = lf.inflate(R.layout.layout_top_toast_ve, null);
        mToastBg = layout;
        mTextView = (TextView) layout.findViewById(R.id.text_ve);
        mTextView.setText(mText);
        return layout;
    }

    public void setTextColor(int color) {
        if (null != mTextView) {
            mTextView.setTextColor(color);
        }
    }

    public void setBgColor(int color) {
        if (null != mToastBg) {
            mToastBg.setBackgroundColor(color);
        }
    }

    public void showToast(String text) {
        showToast(text, 2000L);
    }
    
    public void showToast(int resId) {
        showToast(getContext().getResources().getString(resId));
    }
    
    public void setText(String text){
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void showToast(final String text, final long time) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
        mText = text;
        mTime = time;
        show();

        ThreadUtils.runOnUiThreadDelay(new Runnable() {
            public void run() {
                dismiss();
            }
        }, time);
    }
    
    /**
     * Shows without scheduling a dismiss, so the toast stays until dismissed or touched outside.
     */
    public void onlyShowToast(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
        show();
    }
}
