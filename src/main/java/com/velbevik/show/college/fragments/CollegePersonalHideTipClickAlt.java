/*
 * Click handler that hides the personal fragment's account tip background and its bottom bar in a
 * single click.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class CollegePersonalHideTipClickAlt implements View.OnClickListener {
    final CollegePersonalFragment owner;

    CollegePersonalHideTipClickAlt(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.accountLayoutBg.setVisibility(View.GONE);
        this.owner.bottomBar.hide();
    }
}
