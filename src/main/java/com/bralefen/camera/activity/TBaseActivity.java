/*
 * Base activity that sets a translucent status bar on KitKat and later and notifies PushAgent when
 * created. It forwards onResume and onPause to MobclickAgent and QHStatAgent, discarding any
 * exception thrown by QHStatAgent. It also consumes the menu key, and it owns a LoadingDialog that
 * subclasses show through showLoading and that onDestroy dismisses.
 */
package com.bralefen.camera.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bralefen.widget.LoadingDialog;
import com.qihoo.sdk.report.QHStatAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class TBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        PushAgent.getInstance(getBaseContext()).onAppStart();//集成umeng消息服务
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the menu key, so the superclass never sees it; every other
            // key falls through.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            QHStatAgent.onPause(this);
        } catch (Exception e) {
            //eat
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            QHStatAgent.onResume(this);
        } catch (Exception e) {
            //eat
        }
    }

    /**
     * Created on the first showLoading call and kept for the activity's lifetime; stays null if
     * showLoading is never called.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One dialog is reused per activity; each call replaces its message and shows it again.
     */
    protected final void showLoading(final String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }
}
