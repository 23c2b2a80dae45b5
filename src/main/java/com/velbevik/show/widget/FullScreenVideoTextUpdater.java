/*
 * Holds a TextView and a string so that setting the text can be posted as a Runnable; run() sets
 * exactly that text on that view.
 */
package com.velbevik.show.widget;

import android.widget.TextView;

class FullScreenVideoTextUpdater implements Runnable {
    final FullScreenVideoLayout videoLayout;
    private final String text;
    private final TextView textView;

    FullScreenVideoTextUpdater(FullScreenVideoLayout fullScreenVideoLayout, TextView view,
            String newText) {
        videoLayout = fullScreenVideoLayout;
        textView = view;
        text = newText;
    }

    @Override
    public void run() {
        textView.setText(text);
    }
}
