/*
 * Toggles the bottom panel for the current bar mode. Mode 2 uses the word animation, mode 4 uses
 * the frame animation, and any other mode ignores the click.
 */
package com.velbevik.show.widget;

import android.view.View;

class  MenuToggleClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;

    MenuToggleClickListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onClick(View v) {
        if (this.landscapeBar.mode == 2) {
            // A shown panel is hidden and the control moves down, and the return skips the show
            // branch. Otherwise the panel is shown and the control moves up.
            if (this.landscapeBar.wordAnimation.isShown()) {
                this.landscapeBar.wordAnimation.hide(true);
                this.landscapeBar.bottomBarControl.startAnimation(this.landscapeBar.moveDownAnimation);
                return;
            }
            this.landscapeBar.wordAnimation.show(true);
            this.landscapeBar.bottomBarControl.startAnimation(this.landscapeBar.moveUpAnimation);
        } else if (this.landscapeBar.mode == 4) {
            if (this.landscapeBar.frameAnimation.isShown()) {
                this.landscapeBar.frameAnimation.hide(true);
                this.landscapeBar.bottomBarControl.startAnimation(this.landscapeBar.moveDownAnimation);
                return;
            }
            this.landscapeBar.frameAnimation.show(true);
            this.landscapeBar.bottomBarControl.startAnimation(this.landscapeBar.moveUpAnimation);
        }
    }
}
