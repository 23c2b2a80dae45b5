package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.widget.CollegeShareView;

/**
 * The daily sign-in page: sharing from here earns the sign-in share points (the share panel
 * awards them to this screen as to the earn-points screen).
 */
public class CollegeSignInActivity extends BaseActivity {

    CollegeShareView shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_sign_in_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.daily_signin);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareView = (CollegeShareView) findViewById(R.id.share_view);
        findViewById(R.id.sign_in_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.show2();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        shareView.handleWeixinShareResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (shareView.isShown()) {
            shareView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
