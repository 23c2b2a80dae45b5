/*
 * Backs a grid of effect cells with a list of FaceItemBean. setDatas applies a new list at once,
 * while cacheDatas parks a list that replaces the shown one only at the next notifyDataSetChanged.
 * Each cell is a TextView, reused when possible; it is coloured when it holds the selected item
 * and tagged when the effect's folder is missing on disk.
 */
package com.bralefen.effvideo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralefen.effvideo.model.TabCategory;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects of one tab as grid cells: the title, marked when chosen, and tagged (id
 * img_download) while the effect still has to be downloaded.
 */
public class FaceAdapter extends BaseAdapter {
    private List<FaceItemBean> data = new ArrayList<FaceItemBean>();
    /**
     * The list parked by cacheDatas that waits for the next refresh; it is null when nothing is
     * pending.
     */
    private List<FaceItemBean> cached;
    /**
     * getView compares this by reference, so only this same object is marked, not an equal copy of
     * it.
     */
    private FaceItemBean selected;
    private boolean selectionEnabled = true;
    private TabCategory category;

    public final void setCategory(TabCategory category) {
        this.category = category;
    }

    /** Keeps the list to show on the next refresh. */
    public final void cacheDatas(List<FaceItemBean> list) {
        cached = list;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing. Any parked list
     * is dropped so it cannot overwrite this one at the refresh below.
     */
    public final void setDatas(List<FaceItemBean> list) {
        data = list != null ? list : new ArrayList<FaceItemBean>();
        cached = null;
        notifyDataSetChanged();
    }

    public final List<FaceItemBean> getData() {
        return data;
    }

    public final FaceItemBean getSelected() {
        return selected;
    }

    public final void setSelected(FaceItemBean item) {
        selected = item;
    }

    public final void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // The parked list is swapped in before the views rebind, so cacheDatas followed by any
        // refresh shows the new data.
        if (cached != null) {
            data = cached;
            cached = null;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FaceItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        FaceItemBean item = data.get(position);
        cell.setText(item.isCancelBean() ? cell.getResources().getString(R.string.face_none) : item.title);
        boolean chosen = selectionEnabled && item == selected;
        cell.setSelected(chosen);
        cell.setTextColor(chosen ? 0xFFFF5E8E : 0xFFFFFFFF);
        // The download tag is set only for a real effect that is not downloading, not local and
        // not already unpacked in its resource folder. The cancel cell never gets it.
        boolean needsDownload = !item.isCancelBean() && !item.isDownloading && !item.isLocal()
                && !new java.io.File(item.getResFolder()).exists();
        cell.setTag(R.id.img_download, needsDownload ? Boolean.TRUE : null);
        return cell;
    }
}
