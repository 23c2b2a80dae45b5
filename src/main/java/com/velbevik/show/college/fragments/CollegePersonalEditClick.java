/*
 * Click handler that hides the account tip background and the bottom bar, then opens the edit
 * screen for a result.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.college.CollegeEditActivity;

class CollegePersonalEditClick implements View.OnClickListener {
    final CollegePersonalFragment owner;

    CollegePersonalEditClick(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tip and bottom bar are hidden before the edit screen opens.
        this.owner.accountLayoutBg.setVisibility(View.GONE);
        this.owner.bottomBar.hide();
        Intent intent = new Intent(this.owner.getActivity(), CollegeEditActivity.class);
        // Started from the fragment with request code 2324, so the fragment's own onActivityResult
        // receives the result.
        this.owner.startActivityForResult(intent, 2324);
    }
}
