package com.velbevik.show.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast that tells the user a college action earned points: the message and "+score".
 */
public class AddScoreToast {

    private final Context context;

    private final String message;

    private final int score;

    public AddScoreToast(Context context, String message, int score) {
        this.context = context;
        this.message = message;
        this.score = score;
    }

    public void show() {
        Toast.makeText(context, message + " +" + score, Toast.LENGTH_SHORT).show();
    }
}
