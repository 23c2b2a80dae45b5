package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;

/**
 * Jumps to the floor typed in the dialog. An invalid number keeps the dialog open (the check
 * shows its own toast).
 */
class AssignThroughClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    private final EditText floorInput;

    AssignThroughClickListener(CollegeArticleSectionActivity activity, EditText floorInput) {
        this.activity = activity;
        this.floorInput = floorInput;
    }

    @Override
    public void onClick(View v) {
        String text = floorInput.getText().toString().trim();
        if (activity.validateFloorInput(text)) {
            activity.hideKeyboard(v);
            activity.assignDialog.setVisibility(View.GONE);
            // -1: the reply is a floor jump, not a step through the participation floors.
            activity.particalSectionId = -1;
            activity.redirectToFloors(1, Integer.valueOf(text));
        }
    }
}
