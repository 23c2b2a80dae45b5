/*
 * Click handler that calls showLogin on the UserConfig singleton; it uses nothing from the owning
 * fragment it holds.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

import com.velbevik.show.UserConfig;

class CollegePersonalSettingsClick implements View.OnClickListener {
    final CollegePersonalFragment owner;

    CollegePersonalSettingsClick(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UserConfig.getInstance().showLogin();
    }
}
