/*
 * Builds a two-tab screen for one target user. Each tab click creates a new fragment with the same
 * target id and swaps it into the single container. It also marks the clicked tab as selected and
 * clears the other.
 */
package com.velbevik.show.college;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.college.fragments.CollegeFollowPeopleFragment;
import com.velbevik.show.college.fragments.CollegeFollowTopicFragment;

/**
 * What a user (college_targetid) follows, in two tabs: people and topics.
 */
public class CollegeFollowActivity extends BaseActivity {

    TextView peopleTab;
    TextView topicTab;
    private String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_follow_activity);
        // Read once, so both tabs' fragments get the same target id.
        targetId = getIntent().getStringExtra("college_targetid");
        ((TextView) findViewById(R.id.title)).setText(R.string.followed_people);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        peopleTab = (TextView) findViewById(R.id.first_tab);
        topicTab = (TextView) findViewById(R.id.second_tab);
        peopleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        topicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        // On recreation the fragment manager restores the fragment that was shown, so the first
        // tab is not forced again.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    /** 0: the people followed, 1: the topics followed. */
    final void showTab(int index) {
        peopleTab.setSelected(index == 0);
        topicTab.setSelected(index == 1);
        // A fresh fragment is built on every click, even for the tab already shown, so its list
        // starts over.
        Fragment fragment = index == 0 ? new CollegeFollowPeopleFragment() : new CollegeFollowTopicFragment();
        Bundle args = new Bundle();
        args.putString("college_targetid", targetId);
        // No follow flag is put here, unlike the fans screen, which passes flag 1.
        args.putBoolean("extra_college_follow_enabled", true);
        fragment.setArguments(args);
        // replace rather than add keeps exactly one fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
