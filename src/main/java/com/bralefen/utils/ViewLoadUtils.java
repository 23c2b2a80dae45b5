/*
 * Checks the view's current size and runs the task at once, or else registers a one-shot listener
 * that runs it on the next layout pass.
 */
package com.bralefen.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once a view has been laid out.
 */
public final class ViewLoadUtils {
    private ViewLoadUtils() {
    }

    public static void onLayout(final View view, final Runnable task) {
        // Either dimension above zero counts as laid out, so a view still at 0 by 0 waits.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            task.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the task from running again on later layout
                // passes.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }
}
