/*
 * Handles clicks on a downloaded template's grid item: the template currently in use is refused,
 * and any other becomes the selection and opens the delete dialog.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.database.data.TemplateInfo;

class PuzzleDownloadedSelectListener implements View.OnClickListener {
    PuzzleDownloadedSelectListener(com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter gridAdapter, TemplateInfo template, int position) {
        adapter = gridAdapter;
        this.template = template;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the activity's templateId; on a match only a short toast is
        // shown, selectedIndex stays unchanged and no dialog opens.
        if (template.getId() == adapter.activity.templateId)
            Toast.makeText(adapter.activity, R.string.puzzle_template_in_use, Toast.LENGTH_SHORT).show();
        else {
            adapter.activity.selectedIndex = position;
            adapter.activity.showDeleteDialog();
        }
    }

    final com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter adapter;
    private final TemplateInfo template;
    private final int position;
}
