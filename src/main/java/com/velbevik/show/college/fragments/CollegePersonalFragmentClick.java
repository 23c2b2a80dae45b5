/*
 * Click handler that asks the owning personal fragment to open its login flow through openLogin.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class CollegePersonalFragmentClick implements View.OnClickListener {
    final CollegePersonalFragment owner;

    CollegePersonalFragmentClick(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openLogin();
    }
}
