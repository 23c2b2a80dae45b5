/*
 * Rows are TextViews built in addItem and kept in two parallel lists, items and ids, that grow
 * together. A row's position in items is its index, and ids holds the id passed in for it. A row
 * click checks that row, hides the menu, then calls four of the listener's callbacks in a fixed
 * order, some with the index and some with the id. The show and hide variants all just change
 * visibility, and no method removes rows.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down sort menu of the college lists: one row per added item, the checked one marked.
 * A tap checks the row, closes the menu and hands the row's id to the listener.
 */
public class CollegePopupMenuView extends LinearLayout {

    /** Hosts implement the callback they use: the id given to addItem, or the row's index. */
    public interface OnItemClickListener {
        /**
         * Each method has an empty default, so a host overrides only the ones it needs.
         */
        default void onItemClick(int index) {
        }

        default void onCancel() {
        }

        default void onMenuDismiss() {
        }

        default void onSortSelected(int id) {
        }

        default void onMenuItemSelected(int id) {
        }

        default void onPopupDismissed() {
        }
    }

    private static final int CHECKED_COLOR = 0xFFFF4081;

    private static final int NORMAL_COLOR = 0xFF4C4C4C;

    private final List<TextView> items = new ArrayList<TextView>();

    private final List<Integer> ids = new ArrayList<Integer>();

    private OnItemClickListener listener;

    public CollegePopupMenuView(Context context) {
        this(context, null);
    }

    public CollegePopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addItem(int textRes, final int id) {
        final TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(NORMAL_COLOR);
        // 44dp in pixels, for example 132 at density 3, gives every row the same fixed height.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        // Taken before the row is added, so the first row gets 0, the second 1, and so on. This
        // matches the row's place in items because rows are only ever appended.
        final int index = items.size();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking and hiding run before the listener, so the callbacks already see the
                // new checked row and a hidden menu.
                setItemSelected(index);
                hide();
                if (listener != null) {
                    listener.onItemClick(index);
                    listener.onSortSelected(id);
                    listener.onMenuItemSelected(id);
                    listener.onPopupDismissed();
                }
            }
        });
        items.add(item);
        ids.add(id);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * An index out of range, such as -1, is ignored. A checked row gets the selected state and the
     * accent colour.
     */
    public void setItemChecked(int index, boolean checked) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setSelected(checked);
            items.get(index).setTextColor(checked ? CHECKED_COLOR : NORMAL_COLOR);
        }
    }

    /** Checks the row at index and unchecks the others. */
    public void setItemSelected(int index) {
        // An index matching no row, such as -1, leaves every row unchecked.
        for (int i = 0; i < items.size(); i++) {
            setItemChecked(i, i == index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showMenu() {
        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void hideMenu() {
        hide();
    }

    public void dismiss() {
        hide();
    }
}
