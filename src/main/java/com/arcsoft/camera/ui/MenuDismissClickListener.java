/*
 * Hides the menu on click, then calls the menu listener's onMenuShown, which in
 * BottomBarMenuListener makes the bottom bar visible.
 */
package com.arcsoft.camera.ui;

import android.view.View;

class MenuDismissClickListener implements View.OnClickListener {
    final MultiCamMenu menu;

    MenuDismissClickListener(MultiCamMenu menuRef) {
        this.menu = menuRef;
    }

    public void onClick(View v) {
        menu.hide();
        if (menu.menuListener != null) {
            menu.menuListener.onMenuShown();
        }
    }
}
