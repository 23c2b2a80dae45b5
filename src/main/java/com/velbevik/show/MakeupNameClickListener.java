/*
 * Opens a full-screen popup for naming a template. The popup's OK, cancel and touch handlers all
 * reach the activity through this listener.
 */
package com.velbevik.show;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

class MakeupNameClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupNameClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Built only on the first click, then reused. Each later click just shows the same window
        // with its earlier text.
        if (activity.nameWindow == null) {
            View contentView = View.inflate(activity, R.layout.temp_name, null);
            // The -1 sizes are MATCH_PARENT. Making the window focusable lets the EditText take
            // keyboard input.
            activity.nameWindow = new PopupWindow(contentView, -1, -1, true);
            activity.nameWindow.setOutsideTouchable(true);
            activity.nameWindow.setAnimationStyle(android.R.style.Animation_Toast);
            activity.nameWindow.setTouchInterceptor(new MakeupNameTouchListener(this));
            EditText nameEditText = (EditText) contentView.findViewById(R.id.editText);
            Button okButton = (Button) contentView.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new MakeupNameOkListener(this, nameEditText));
            Button cancelButton = (Button) contentView.findViewById(R.id.cancle_button);
            cancelButton.setOnClickListener(new MakeupNameCancelListener(this));
        }
        activity.nameWindow.showAtLocation(activity.anchorView, Gravity.NO_GRAVITY, 0, 0);
        // Width and height of -1 here keep the window's current size, moving it only to 0, 0.
        activity.nameWindow.update(0, 0, -1, -1);
    }
}
