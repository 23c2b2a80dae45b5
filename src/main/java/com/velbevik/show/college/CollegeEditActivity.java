package com.velbevik.show.college;

import android.os.Bundle;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * Edits the signed-in user's profile: the profile form of the sign-in screen, opened directly
 * with the stored account; saving sends it (with a newly picked avatar, if any) and closes with RESULT_OK.
 */
public class CollegeEditActivity extends CollegeLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.personal_improve);
        goToMainPage();
    }
}
