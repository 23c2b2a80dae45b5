/*
 * Collects a feedback message and a contact string from two text fields and sends them, with the
 * device model and Android release, as query parameters of one request to the feedback endpoint. A
 * submit click checks the fields and network before building the request, and shows any problem
 * through a single reused toast. The request object is kept in a field, and a new one is only
 * created while that field is null. Entry and exit use a matching pair of settings slide
 * animations.
 */
package com.bralefen.camera.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.utils.NetworkUtils;
import com.bralefen.network.HttpClient;
import com.bralefen.network.UrlBuilder;
import com.bralefen.network.request.ConfigRequest;
import com.velbevik.show.R;

import java.util.HashMap;

public class CameraFeedBackActivity extends CameraBaseActivity implements View.OnClickListener, TitleBarListener {
    private Toast toast;
	private TextView submitButton = null;
	private EditText contentEditText = null;
	private EditText contactEditText = null;
	/**
	 * Holds the one feedback request this screen sends. While it is non-null, further submit
	 * clicks still check the fields and build the URL, but send nothing. Nothing in this class
	 * sets it back to null.
	 */
	ConfigRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		contentEditText = (EditText) findViewById(R.id.feedbackEditText);
		contactEditText = (EditText) findViewById(R.id.contactEditText);
		submitButton = (TextView) findViewById(R.id.feedbackSubmit);
		submitButton.setOnClickListener(this);
		setTitle(this.getResources().getString(R.string.feedback));
		setTitleBarListener(this);
		overridePendingTransition(R.anim.setting_startup_in, 0);
	}


    @Override
	public void onClick(View v) {
		// The checks run in a fixed order: content first, then contact, then network. Each of the
		// first two returns early, so an empty content field hides the contact error and keeps the
		// keyboard open. Both values are trimmed, so a field holding only spaces counts as empty.
		if (v.getId() == R.id.feedbackSubmit) {
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getApplicationContext(), this.getResources().getString(R.string.feedback_content_empty));
                return;
            }
            String contact = contactEditText.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                showToast(getApplicationContext(), this.getResources().getString(R.string.feedback_contact_empty));
                return;
            }
            // When offline, the code shows a toast and falls through to hide the keyboard. No
            // request is built or queued for later.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getApplicationContext(), this.getResources().getString(R.string.network_unreachable));
            } else {
                FeedbackCallback FeedbackCallback = new FeedbackCallback(this);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("content", content);
                params.put("contact", contact);
                params.put("model", Build.MODEL);
                params.put("android_ver", Build.VERSION.RELEASE);
                // UrlBuilder joins the four entries of the map onto the endpoint address. The
                // result is a GET-style URL rather than a request body.
                String url = UrlBuilder.build(com.velbevik.show.server.ServerConfig.url("xja/feedback/feedback"), params);
                if (request == null) {
                   request = new ConfigRequest(0, url, FeedbackCallback);
                   HttpClient.execute(request);
               }
            }
            // Runs after any submit that passed both field checks, whether or not a request was
            // sent. Focus goes back to the content field before the input method is dismissed.
            contentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		}
	}

	public void onTitleViewClick(View v) {

	}

	@Override
	public void onLeftButtonClick(View v) {
		
	}

    /**
     * Reuses one Toast instance, so a new message replaces the text of the one on screen instead
     * of queuing behind it. The first call fixes the context the toast was made with.
     */
    private void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

	@Override
	public void onRightButtonClick(View v) {
		
	}

	/**
	 * The exit animation is applied after super.finish(), so it pairs with the enter animation set
	 * in onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.setting_exit_out);
	}
}
