package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.server.data.GetTemplatesInfo;

import java.util.Calendar;

/**
 * Handles a tap on a downloadable template item. After the 750 ms debounce, and only outside
 * remove mode, it marks this item as selected. If MKDataHelper has no local directory for the
 * item, it starts a TemplateDownloader and stores it on the activity, where
 * CancelDownloadClickListener can cancel it. Otherwise it switches straight to the template at
 * that path and sets templateChanged.
 */
class TemplateItemClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    private final GetTemplateItemInfo templateItem;

    private final GetTemplatesInfo templates;

    TemplateItemClickListener(PuzzleActivity activity, GetTemplateItemInfo templateItem,
            GetTemplatesInfo templates) {
        this.activity = activity;
        this.templateItem = templateItem;
        this.templates = templates;
    }

    @Override
    public void onClick(View v) {
        long time = Calendar.getInstance().getTimeInMillis();
        // Unlike TemplateClickListener, lastTime is updated even in remove mode, so taps made in
        // remove mode also restart the 750 ms window.
        if (time - activity.lastTime < 750) {
            return;
        }
        activity.lastTime = time;
        if (!activity.isRemoveMode) {
            for (int i = 0; i < activity.templateListLayout.getChildCount(); i++) {
                activity.templateListLayout.getChildAt(i).findViewById(R.id.selected_box)
                        .setVisibility(View.GONE);
            }
            final View searchImageView2 = v.findViewById(R.id.selected_box);
            searchImageView2.setVisibility(View.VISIBLE);
            final String path = MKDataHelper.getTemplateLocalDir(activity.getContentResolver(),
                    templateItem.getId());
            // A null directory means no local copy is recorded, so the item must be downloaded
            // first.
            if (path == null) {
                activity.templateDownloader = new TemplateDownloader(activity, templateItem,
                        templates.getId(), true, activity);
                activity.templateDownloader.start();
            } else {
                activity.switchTemplate(path, false, templateItem.getId());
                activity.templateChanged = true;
            }
        }
    }

}
