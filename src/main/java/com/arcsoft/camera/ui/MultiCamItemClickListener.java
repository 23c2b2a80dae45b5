/*
 * Handles a tap on one item of the multi-shot layout menu. It works out the layout type and grid
 * size, tells the menu listener, moves the selection highlight, saves the choice in preferences
 * and hides the menu.
 */
package com.arcsoft.camera.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

class MultiCamItemClickListener implements View.OnClickListener {
    final MultiCamMenu menu;
    private final ImageView button;
    private final int index;
    private final SharedPreferences prefs;

    MultiCamItemClickListener(MultiCamMenu menuRef, ImageView button,
            int index, SharedPreferences prefs) {
        this.menu = menuRef;
        this.button = button;
        this.index = index;
        this.prefs = prefs;
    }

    public void onClick(View v) {
        // A tap on the item that is already selected does nothing.
        if(button != menu.selectedView){
            menu.selectedIndex = index;

            // Indexes 0 to 4 give layout type 0, 5 to 8 give type 1, and 9 and up give type 2.
            if (menu.selectedIndex < 5) {
                menu.layoutType = 0;
            } else if (menu.selectedIndex < 9) {
                menu.layoutType = 1;
            } else {
                menu.layoutType = 2;
            }
            // Each item code packs the grid as two decimal digits, so 23 gives scaleX 2 and scaleY
            // 3.
            menu.scaleX = menu.itemCodes[index] / 10;
            menu.scaleY = menu.itemCodes[index] % 10;
            if (menu.menuListener != null) {
            	menu.menuListener.onScaleChanged(menu.scaleX, menu.scaleY, menu.layoutType);
            }

            // menu.selectedView must already be non-null here; the listener has been notified
            // before the highlight moves.
            menu.selectedView.setSelected(false);
            menu.selectedView = button;
            button.setSelected(true);                  
            // Only layout type 1 saves "is_1to1" as false; types 0 and 2 save true.
            if(menu.layoutType==1)
                prefs.edit().putBoolean("is_1to1",false).commit();
            else
                prefs.edit().putBoolean("is_1to1",true).commit();
            prefs.edit().putInt("key_multi_index", index).commit();
            menu.hide();
        }
    }
}
