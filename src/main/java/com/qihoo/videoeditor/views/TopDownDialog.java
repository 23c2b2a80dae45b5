/*
 * Abstract dialog that places a subclass-supplied view at the top of the screen. The view spans
 * the full display width and wraps its height, and the dialog uses the top-preview animation style
 * and is dismissed by a touch outside it.
 */
package com.qihoo.videoeditor.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo.videoeditor.R;

public abstract class TopDownDialog extends Dialog {
    public TopDownDialog(Context context) {
        super(context, R.style.Dialog_No_Board_TransparentVE);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getContentView runs inside this constructor, before any subclass constructor body or
        // field initializer, so it must not depend on subclass state.
        addContentView(getContentView(context), p);
        Window w = getWindow();
        w.setGravity(Gravity.TOP);
        w.setWindowAnimations(R.style.AnimationPreviewTopVE);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        getWindow().setAttributes(lp);
    }

    protected abstract View getContentView(Context context);
}
