package com.velbevik.show.college;

import com.velbevik.show.BaseActivity;

/**
 * The daily sign-in page of another version of the app; nothing in this one opens it. It stays for
 * the share panel's check (CollegeShareView awards the sign-in share points to this host as to the
 * earn-points screen).
 */
public class CollegeSignInActivity extends BaseActivity {
}
