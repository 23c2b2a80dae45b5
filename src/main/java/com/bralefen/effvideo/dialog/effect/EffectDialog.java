/*
 * Builds a dialog from the dialog_effect layout with two actions: the close view only dismisses,
 * and the start text calls BeautyEngine.setGame(3, 2) before dismissing. setShowClose hides the
 * close view as GONE, so it takes no space, or shows it again.
 */
package com.bralefen.effvideo.dialog.effect;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralefen.effvideo.BeautyEngine;
import com.velbevik.show.R;

/**
 * The anniversary effect's dialog: its button puts the effect on (game type 3).
 */
public class EffectDialog extends Dialog {
    /**
     * Kept as a field so setShowClose can change its visibility after construction.
     */
    private final View closeView;

    EffectDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_effect);
        closeView = findViewById(R.id.close_effect);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView start = (TextView) findViewById(R.id.effect_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is set before dismiss, so the effect is already on when the dialog
                // goes.
                BeautyEngine.getInstance().setGame(3, 2);
                dismiss();
            }
        });
    }

    public static EffectDialog create(Context context) {
        return new EffectDialog(context);
    }

    public final void setShowClose(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
