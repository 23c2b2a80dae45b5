package com.velbevik.show.college.fragments;

import android.view.View;

class CollegePersonalHideTipClick implements View.OnClickListener {
    final CollegePersonalFragment owner;

    CollegePersonalHideTipClick(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The account tip and the bottom bar are hidden together.
        this.owner.accountLayoutBg.setVisibility(View.GONE);
        this.owner.bottomBar.hide();
    }
}
