/*
 * Hosts a single fragment listing a user's fans, passing on the target id from the intent. The
 * back button simply finishes the screen.
 */
package com.velbevik.show.college;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.college.fragments.CollegeFollowPeopleFragment;

/**
 * The fans of a user (college_targetid; none: the signed-in user): the people list of
 * CollegeFollowPeopleFragment with flag 1, each row with its follow / unfollow button.
 */
public class CollegeFansActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_fans_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.fans);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one with its arguments, and adding again would stack a second copy
        // in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new CollegeFollowPeopleFragment();
            Bundle args = new Bundle();
            // A missing extra is passed on as null.
            args.putString("college_targetid", getIntent().getStringExtra("college_targetid"));
            // This flag is what separates the fans list from the followed-people list, which is
            // built without it in CollegeFollowActivity.
            args.putInt("extra_college_follow_flag", 1);
            args.putBoolean("extra_college_follow_enabled", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
