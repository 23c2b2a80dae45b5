package com.velbevik.show;

import android.content.DialogInterface;

class DetectFailDialogClickListener implements DialogInterface.OnClickListener {
    final DetectActivity activity;

    DetectFailDialogClickListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Action type 10 finishes with result 546, and 12 with 548; other types set no result.
        if(((MyApplication) activity.getApplication()).getActionType() == 10)
            activity.setResult(546);
        if(((MyApplication) activity.getApplication()).getActionType() == 12)
            activity.setResult(548);
        activity.finish();
    }
}
