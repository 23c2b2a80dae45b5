/*
 * Shows a guide screen where a text row and a button each get a listener built around this
 * activity, and loads the default shared preferences into a package-visible field. Any result
 * delivered back to this activity closes it, whatever its request or result code.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;

public class XiaokaGuideActivity extends BaseActivity {
    private static final String TAG = XiaokaGuideActivity.class.getSimpleName();
    SharedPreferences prefs;
    private TextView guideText03;
    private Button useMyPicButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state, it returns 513 and closes without building the screen.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.xiaoka_guide);
            // Kept in a package-visible field; nothing in this class reads or writes it.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            guideText03 = (TextView) findViewById(R.id.xiaoka_guide_03);
            guideText03.setOnClickListener(new XiaokaMakeupListener(this));

            useMyPicButton = (Button) findViewById(R.id.use_my_pic);
            useMyPicButton.setOnClickListener(new XiaokaAlbumListener(this));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on every result, so returning from any screen started here also ends the guide.
        finish();
    }

}
