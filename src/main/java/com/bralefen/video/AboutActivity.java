/*
 * Shows the app name and version, plus two tappable rows: one runs an update check, the other
 * opens the app's web page through an ACTION_VIEW intent. Clicks go through this class's onClick
 * override, which first calls the base handler.
 */
package com.bralefen.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralefen.video.update.UpdateChecker;
import com.bralefen.video.utils.AppVersion;
import com.velbevik.show.R;

public class AboutActivity extends VideoBaseActivity {

    private TextView versionText ;
    private TextView versionTitle ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
        setTitleText(getString(R.string.about_app));

        versionTitle = (TextView)findViewById(R.id.tv_version);
        versionText = (TextView) findViewById(R.id.version);

        // The version comes from AppVersion; for example, app name "X" and version "1.2" display
        // as "X v1.2".
        versionTitle.setText(getResources().getString(R.string.app_name)+" v"+ AppVersion.getVersionName(this));
        versionText.setText(" v"+ AppVersion.getVersionName(this));
        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.web_layout).setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // The base handler runs first, so the base activity's own click handling still works.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.update_layout) {
            // Exceptions from the update check, or from having no app that can open the link, are
            // swallowed so a tap cannot crash the screen.
            try {
            	new UpdateChecker(this).checkUpdate(); 
            } catch (Exception e) {}
        } else if (id == R.id.web_layout) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.bralefen_video_web)));
                startActivity(intent);
            } catch (Exception e) {}
        }
    }
}
