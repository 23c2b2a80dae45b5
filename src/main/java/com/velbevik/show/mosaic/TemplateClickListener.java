package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.database.data.TemplateInfo;

import java.util.Calendar;

/**
 * Switches the puzzle to a template when its list entry is tapped. Taps within 750 ms of the last
 * accepted tap, or taps while in remove mode, are ignored. Otherwise every entry's selection box
 * is hidden and this entry's box is shown. The activity then switches to the stored template id at
 * the stored position.
 */
class TemplateClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    private final String templateId;

    private final TemplateInfo templateInfo;

    private final int position;

    TemplateClickListener(PuzzleActivity activity, String templateId, TemplateInfo templateInfo,
            int position) {
        this.activity = activity;
        this.templateId = templateId;
        this.templateInfo = templateInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long time = Calendar.getInstance().getTimeInMillis();
        // lastTime is shared with TemplateItemClickListener, so the debounce covers both kinds of
        // tap. Example: an accepted tap at 1000 ms and another at 1500 ms gives a gap of 500, so
        // the second is ignored and lastTime stays 1000.
        if (time - activity.lastTime < 750 || activity.isRemoveMode) {
            return;
        }
        activity.lastTime = time;
        for (int i = 0; i < activity.templateListLayout.getChildCount(); i++) {
            activity.templateListLayout.getChildAt(i).findViewById(R.id.selected_box)
                    .setVisibility(View.GONE);
        }
        final View searchImageView = v.findViewById(R.id.selected_box);
        searchImageView.setVisibility(View.VISIBLE);
        activity.switchTemplate(templateId, templateInfo.isAsset(), position);
        // The long-press and remove handlers read this flag to set their child-count threshold.
        activity.templateChanged = false;
    }

}
