/*
 * Collects what the user wants to post and starts an upload of recorded media. onCreate binds the
 * upload progress views and the compose views, reads the media type, path list and game flag from
 * the launching intent, and for non-photo media shows a cover taken from a cached bitmap or,
 * failing that, from getThumbnail(). The send button copies the typed text into tmpPath and starts
 * the upload with the share type set to ShareType.time. The share selection picked in the group is
 * kept until sendShare hands it to the widget.
 */
package com.bralefen.effvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralefen.base.MessageCallback;
import com.bralefen.utils.LogUtils;
import com.bralefen.widget.ShareType;
import com.bralefen.widget.ShareSelectGroup;
import com.bralefen.widget.ShareSelectListener;
import com.bralefen.widget.ShareWidget;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.velbevik.show.R;

public class ShareToSendctivity extends UploadBaseActivity implements View.OnClickListener,
		MessageCallback,UploadHelper,ShareSelectListener {


	private static final String TAG = ShareToSendctivity.class
			.getSimpleName();
	private View sendButton;
	private View backButton;
	private ShareSelectGroup shareSelectGroup;
	private ImageView coverImage2;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_send);
		progressLayout = findViewById(R.id.layout_uploading);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// Progress values passed to this bar are read against a maximum of 100.
		progressBar.setMax(100);
		progressText = (TextView) findViewById(R.id.uploading_tips);

		coverImage2 = (ImageView) findViewById(R.id.iv_send_cover);
        contentEdit = (EditText) findViewById(R.id.ed_content);

		contentEdit = (EditText) findViewById(R.id.ed_content);
		shareSelectGroup = (ShareSelectGroup) findViewById(R.id.view_share);

		backButton=findViewById(R.id.iv_back);
		sendButton=findViewById(R.id.tv_to_send);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareSelectGroup.setShareListener(this);

		// Intent extras are parsed before the cover is chosen, so the fields they fill are set
		// before the media type is checked.
		parseIntent2(getIntent());


        // Photo media get no cover here, and the image view keeps whatever the layout gives it.
        if(!isPhotoType()){
            Bitmap thumbBmp= TmpBitmapCacheUtils.getBitmap("take_video_tmp");
            new StringBuilder("ShareToSendctivity:thumbBmp==").append(thumbBmp);
            LogUtils.debug();
            if(thumbBmp!=null){
                thumbBitmap=thumbBmp;
            }else {
                // no cached frame, fall back to the thumbnail of the recorded media
                thumbBitmap=getThumbnail();
            }
            coverImage2.setImageBitmap(thumbBitmap);
        }

		shareWidget = new ShareWidget(this);
	}

	/**
	 * The "pathlist" extra must be present and non-empty, or size() or get(0) throws. With [a, b]
	 * or [a, b, c] the upload path is b; with only [a] it is a.
	 */
	private void parseIntent2(Intent intent) {
		mediaType = intent.getStringExtra("key_type");
		candidatePaths = intent.getStringArrayListExtra("pathlist");
		if (candidatePaths.size() > 1) {
			uploadPath = candidatePaths.get(1);
		} else {
			uploadPath = candidatePaths.get(0);
		}
		isGame = intent.getBooleanExtra("key_is_game", false);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the intent-derived fields are refreshed here; the cover set in onCreate is left as
		// it is.
		parseIntent2(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.tv_to_send:
				// Every send uses ShareType.time, whatever was picked in the share group.
				tmpPath = contentEdit.getText().toString();
				shareType = ShareType.time;
				startUpload();
				break;
			default:
				break;
		}

	}

	@Override
	public final void onShareSelected(ShareType shareItem) {
		// The choice is only stored; it reaches the widget when sendShare runs.
		selectedShareType = shareItem;
	}

	@Override
	public final void sendShare() {
		shareWidget.setShareType(selectedShareType);
	}
}
