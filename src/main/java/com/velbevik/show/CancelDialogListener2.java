/*
 * Negative-button handler that only dismisses the dialog; onClick does not use the stored
 * WordItemClickListener reference.
 */
package com.velbevik.show;

import android.content.DialogInterface;

/**
 * “取消”按钮点击监听器
 *
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final WordItemClickListener outer;

    CancelDialogListener2(WordItemClickListener wordItemClickListener) {
        this.outer = wordItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
