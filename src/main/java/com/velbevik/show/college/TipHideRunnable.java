/*
 * Runnable that starts tipFadeOutAnim on the tip layout; TipFadeOutListener hides the layout when
 * the fade ends.
 */
package com.velbevik.show.college;

/**
 * Starts the tip's fade-out.
 */
class TipHideRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;

    TipHideRunnable(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When there is no tip layout, the run does nothing.
        if (activity.portraitTipLayout != null) {
            activity.portraitTipLayout.startAnimation(activity.tipFadeOutAnim);
        }
    }
}
