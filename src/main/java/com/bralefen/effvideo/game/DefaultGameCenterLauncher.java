/*
 * Opens a list dialog built with the anchor view's context and resources. The tapped row's index
 * is mapped through GAME_TYPES and passed to the listener set beforehand.
 */
package com.bralefen.effvideo.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.velbevik.show.R;

/**
 * The game center as a list of the camera's mini-games: the sound game (1) and the zongzi game (2).
 */
public class DefaultGameCenterLauncher implements GameCenterLauncher {
    /**
     * Row i of the names array maps to GAME_TYPES[i], so both must keep the same order; rows past
     * this array are ignored.
     */
    static final int[] GAME_TYPES = {1, 2};
    private GameCenterListener listener;

    @Override
    public void setListener(GameCenterListener listener) {
        this.listener = listener;
    }

    @Override
    public void open(View anchor) {
        String[] names = anchor.getResources().getStringArray(R.array.game_center_names);
        new AlertDialog.Builder(anchor.getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the choice is dropped; the list dialog closes on a
                        // tap either way.
                        if (listener != null && which < GAME_TYPES.length) {
                            listener.onGameSelected(GAME_TYPES[which]);
                        }
                    }
                })
                .show();
    }
}
