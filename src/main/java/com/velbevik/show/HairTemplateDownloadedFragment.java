/*
 * A list of the non-promotion templates, built on the base list fragment. A long press sets a
 * delete-mode flag and back clears it. While the flag is set, a tap deletes that row's template
 * and reloads the list instead of returning the template to the caller.
 */
package com.velbevik.show;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velbevik.show.database.MKDataHelper;

/**
 * The downloaded hair templates. A long press switches to delete mode, where a tap deletes a
 * template; back leaves delete mode first.
 */
public class HairTemplateDownloadedFragment extends HairTemplateListFragment implements AdapterView.OnItemLongClickListener {

    /**
     * Delete mode stays on after each delete, so several templates can be removed in a row until
     * back is pressed.
     */
    boolean deleteMode = false;

    @Override
    Cursor queryTemplates() {
        // Without an activity this returns null; reload then shows only what addOfferedTemplates
        // adds.
        return getActivity() == null ? null : MKDataHelper.queryNonPromotionHairTemplates(getActivity().getContentResolver());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        gridView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        deleteMode = true;
        // Returning true consumes the long press, so no tap click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (deleteMode) {
            // ids and the grid rows share positions, because reload fills ids and names in the
            // same order.
            MKDataHelper.deleteHairTemplate(getActivity().getContentResolver(), ids.get(position));
            reload();
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    /** true when back only left delete mode. */
    final boolean handleBackPressed() {
        // The caller should skip its own back handling when this returns true.
        if (deleteMode) {
            deleteMode = false;
            return true;
        }
        return false;
    }
}
