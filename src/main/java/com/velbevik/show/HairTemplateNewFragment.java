package com.velbevik.show;

import android.database.Cursor;

import com.velbevik.show.database.HairTemplateDBAdapter;

/**
 * The hair templates that have not been used yet.
 */
public class HairTemplateNewFragment extends HairTemplateListFragment {

    @Override
    Cursor queryTemplates() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getContentResolver().query(HairTemplateDBAdapter.CONTENT_URI, null,
                HairTemplateDBAdapter.isUsedColumn + "=? AND " + HairTemplateDBAdapter.isPromotionColumn + "=?",
                new String[] {"0", "0"}, HairTemplateDBAdapter.dateDownloadedColumn + " DESC");
    }

    /** Back at the list (e.g. from the downloaded list): it may have changed. */
    final void onHostResume() {
        if (gridView != null) {
            reload();
        }
    }

    /** The list keeps no state of its own that back would undo. */
    final void onHostBackPressed() {
    }
}
