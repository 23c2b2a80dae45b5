/*
 * Backs a grid of FaceU items for one tab with its own copy of the item list. getView builds each
 * cell in code as a 48 dp square: the cancel item is a text cross, and every other item is an
 * ImageView that ImageLoader fills from the item's img. The selection is compared by reference
 * with mSelectedItem. Sticker cells are framed pink, or grey after setSelectable(false), and items
 * still downloading are drawn at half opacity. Setting the selection does not refresh the grid.
 */
package com.qihoo.videoeditor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.qihoo.videoeditor.data.FaceUTabCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The FaceU stickers of one tab in a grid: the "none" item shows a cross, the others their picture;
 * the selected one is framed, and framed in grey while it cannot be used yet (still downloading).
 */
public class FaceItemAdapter extends BaseAdapter {
    private final List<FaceItemBean> mItems = new ArrayList<FaceItemBean>();
    private FaceItemBean mSelectedItem;
    private boolean mSelectable = true;
    private FaceUTabCategory mTabCategory;

    public void setTabCategory(FaceUTabCategory tabCategory) {
        mTabCategory = tabCategory;
    }

    public void setItems(List<FaceItemBean> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so any change made through it needs notifyDataSetChanged.
     */
    public List<FaceItemBean> getItems() {
        return mItems;
    }

    public FaceItemBean getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(FaceItemBean item) {
        // Only stores the item; callers must refresh the grid so the frame is redrawn.
        mSelectedItem = item;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FaceItemBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceItemBean item = getItem(position);
        // Converts 48 dp to pixels: at a density of 3.0 a cell is 144 px square.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        if (item.isCancelItem) {
            // convertView is reused only when it already is the needed view type, because the
            // cancel cell and the sticker cells use different views.
            TextView cross = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cross.setText("\u00d7");
            cross.setTextColor(Color.WHITE);
            cross.setGravity(android.view.Gravity.CENTER);
            cross.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // The cross is framed pink whenever it is selected, whatever mSelectable says.
            cross.setBackgroundColor(item == mSelectedItem ? Color.rgb(0xFF, 0x3D, 0x7F) : Color.TRANSPARENT);
            return cross;
        }
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setPadding(4, 4, 4, 4);
        if (item == mSelectedItem) {
            image.setBackgroundColor(mSelectable ? Color.rgb(0xFF, 0x3D, 0x7F) : Color.GRAY);
        } else {
            image.setBackgroundColor(Color.TRANSPARENT);
        }
        image.setAlpha(item.isDownloading ? 0.5f : 1f);
        ImageLoader.load(image, item.img);
        return image;
    }
}
