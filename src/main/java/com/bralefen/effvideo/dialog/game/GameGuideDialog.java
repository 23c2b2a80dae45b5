/*
 * Shows an alert with the zongzi guide text and a single start button. Tapping it runs the given
 * task, if any, and the button closes the dialog as AlertDialog buttons do.
 */
package com.bralefen.effvideo.dialog.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velbevik.show.R;

/**
 * How the zongzi game is played; its button starts the game.
 */
public final class GameGuideDialog {
    private GameGuideDialog() {
    }

    /**
     * Returns the dialog already shown, so callers can dismiss it; with a null onStart the button
     * only closes it.
     */
    public static AlertDialog show(Context context, final Runnable onStart) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.game_guide_zongzi)
                .setPositiveButton(R.string.game_guide_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onStart != null) {
                            onStart.run();
                        }
                    }
                })
                .show();
    }
}
