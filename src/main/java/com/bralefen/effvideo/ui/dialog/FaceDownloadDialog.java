/*
 * Shows a yes/no alert before an effect is downloaded. The caller passes the work to run on
 * confirm through setListener, which returns the dialog so that show() can be chained after it.
 */
package com.bralefen.effvideo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velbevik.show.R;

/**
 * Asks before an effect is downloaded.
 */
public class FaceDownloadDialog {
    private final Context context;
    private Runnable listener;

    public FaceDownloadDialog(Context context) {
        this.context = context;
    }

    /**
     * The positive button reads this field only when it is tapped, so a listener set after show()
     * still runs. With a null listener, confirming only closes the dialog.
     */
    public final FaceDownloadDialog setListener(Runnable listener) {
        this.listener = listener;
        return this;
    }

    public final void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.face_download_ask)
                .setPositiveButton(R.string.face_download_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.run();
                        }
                    }
                })
                .setNegativeButton(R.string.face_download_cancel, null)
                .show();
    }
}
