/*
 * Keeps at most one top toast on screen for this object. Each showToast dismisses the one still
 * showing, then builds a fresh TopToastDialog and shows it with its default duration.
 */
package com.qihoo.videoeditor.views;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ToastDialog {
    private Context mContext;
    private TopToastDialog mTopToastDialog;
    
    public ToastDialog(Context context) {
        mContext = context;
    }
    
    /**
     * Resolves the string resource through the stored context, which must be non-null here.
     */
    public void showToast(int res) {
        showToast(mContext.getString(res));
    }

    @SuppressWarnings("deprecation")
    public void showToast(String text) {
        if (mTopToastDialog != null && mTopToastDialog.isShowing()) {
            mTopToastDialog.dismiss();
        }

        // Only an Activity that is not finishing gets a toast; other contexts silently show
        // nothing.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mTopToastDialog = new TopToastDialog(mContext);
            mTopToastDialog.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTopToastDialog.showToast(text);
        }
    }
    
    public void dismiss() {
        if (mTopToastDialog != null && mTopToastDialog.isShowing()) {
            mTopToastDialog.dismiss();
        }
    }
}
