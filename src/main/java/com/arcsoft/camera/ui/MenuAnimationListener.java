/*
 * Forwards visibility changes from the menu's bar animation: a true value calls the menu
 * listener's onMenuHidden, and false is ignored.
 */
package com.arcsoft.camera.ui;

class MenuAnimationListener implements BarAnimation.OnAnimationListener {
    final MultiCamMenu menu;

    MenuAnimationListener(MultiCamMenu menuRef) {
        this.menu = menuRef;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (menu.menuListener != null && visible) {
            menu.menuListener.onMenuHidden();
        }
    }
}
