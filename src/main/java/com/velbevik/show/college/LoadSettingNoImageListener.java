/*
 * Handles the no-images choice of the image loading dialog: it closes the dialog, saves whether
 * the checkbox asks to remember the choice, and sets the activity's config to skip images. The
 * remember flag and the image flag are stored as separate settings.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * @无图模式点击事件监听器
 */
class LoadSettingNoImageListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 无图模式对话框
     */
    private final AlertDialog dialog;
    /**
     * 复选框
     */
    private final CheckBox checkBox;

    /**
     * 构造方法
     * 
     * @param activity
     * @param dialog
     * @param checkBox
     */
    LoadSettingNoImageListener(CollegeArticleListTabActivity activity, AlertDialog dialog, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.config.setRecordLoadSetting(checkBox.isChecked());
        activity.config.setLoadImage(false);
    }
}
