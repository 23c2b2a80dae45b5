/*
 * Runnable that starts the layout's fadeOutAnimation on portraitFlowTip, so the start can be
 * posted or delayed through a handler.
 */
package com.velbevik.show.widget;

class FullScreenVideoAnimationStarter implements Runnable {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoAnimationStarter(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void run() {
        videoLayout.portraitFlowTip.startAnimation(videoLayout.fadeOutAnimation);
    }
}
