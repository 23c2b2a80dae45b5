/*
 * Snaps the mosaic size slider to one of four steps when the user lets go, and tells the feature
 * listener the matching mosaic size.
 */
package com.velbevik.show.widget;

import android.widget.SeekBar;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the last progress reported by onProgressChanged, which is read when the touch ends.
     */
    int progress = 0;
    final LandscapeBottomBar landscapeBar;

    SizeSeekBarListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each band snaps to a fixed progress and size. For example, a release at 40 falls in 25
        // to 54, so the bar shows 35 and size 30 is sent.
        if (progress < 25) { // <25:5 20
            // Setting the progress calls onProgressChanged again, but the snapped value stays in
            // the same band.
            seekBar.setProgress(5);
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onMosaicSizeChanged(20);
            }
        } else if (progress >= 25 && progress < 55) { // 25-54:35 30
            seekBar.setProgress(35);
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onMosaicSizeChanged(30);
            }
        } else if (progress >= 55 && progress < 85) { // 55-84:65 40
            seekBar.setProgress(65);
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onMosaicSizeChanged(40);
            }
        } else if (progress >= 85) { // >=85:95 50
            seekBar.setProgress(95);
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onMosaicSizeChanged(50);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }
}
