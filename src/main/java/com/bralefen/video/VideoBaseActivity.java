/*
 * Base for these screens: it makes the status bar translucent from KitKat on and, after every
 * setContentView, finds the shared title-bar views by id and wires their clicks. A left-title
 * click runs the handler a subclass installed with setLeftClickHandler, or finishes the activity
 * when none is set. The right title goes to RightTitleClickListener. The title setters do nothing
 * on layouts that lack those views, and showLoading keeps a single lazily built LoadingDialog.
 */
package com.bralefen.video;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.video.utils.StatusBarUtils;
import com.bralefen.widget.LoadingDialog;
import com.velbevik.show.R;

public class VideoBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView titleLeft;
    protected TextView titleMiddle;
    protected TextView titleRight;
    protected LoadingDialog loadingDialog;

    protected boolean hasTitleBar = true;
    TitleCallback callback;
    private LeftClickHandler leftClickHandler;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // OR-ing the flag keeps every window flag that is already set.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    @Override public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Looked up after inflation, so they are null until setContentView runs and stay null on
        // layouts without a title bar; calls to setTitleText or setRightText before that change
        // nothing.
        titleLeft = (TextView) findViewById(R.id.titlebar_left);
        titleMiddle = (TextView) findViewById(R.id.titlebar_middle);
        titleRight = (TextView) findViewById(R.id.titlebar_right);
        if (titleLeft != null) {
            titleLeft.setOnClickListener(this);
        }
        if (titleRight != null) {
            titleRight.setOnClickListener(new RightTitleClickListener(this));
        }

        StatusBarUtils.setColor(this, getResources().getColor(R.color.transparent));
    }

    @Override public void onClick(View v) {
        // Only the left title is handled here; the right one has its own listener.
        if (v.getId() == R.id.titlebar_left) {
            if (leftClickHandler != null) {
                leftClickHandler.onLeftClick();
            } else {
                finish();
            }
        }
    }

    protected final void showLoading(@StringRes int message) {
        // Built once and reused; its colors come from the application's resources rather than this
        // activity's.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setBgColor(BaseApplication.a().getResources().getColor(R.color.bg_nomal));
            loadingDialog.setTextColor(BaseApplication.a().getResources().getColor(R.color.txt_normal));
        }
        // Skips a second show while the dialog is already visible, and any show after the activity
        // is destroyed.
        if (!loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.showMessage(message);
        }
    }

    public final void setTitleText(String title) {
        if (titleMiddle != null) {
            titleMiddle.setText(title);
        }
    }

    public final void setRightText(String text) {
        if (titleRight != null) {
            titleRight.setText(text);
        }
    }

    public final void setTitleCallback(TitleCallback callback) {
        this.callback = callback;
    }

    public final void setLeftClickHandler(LeftClickHandler leftClickHandler) {
        this.leftClickHandler = leftClickHandler;
    }

}
