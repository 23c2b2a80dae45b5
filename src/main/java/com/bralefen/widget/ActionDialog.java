package com.bralefen.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of actions; close() dismisses it.
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
