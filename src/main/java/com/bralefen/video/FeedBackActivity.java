/*
 * Collects feedback text and an optional contact and submits them once through an ApiRequest to
 * the "feedback/feedback" path, with the reply going to a FeedbackListener built from this
 * activity.
 */
package com.bralefen.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.MessageUtils;
import com.velbevik.show.R;

public class FeedBackActivity extends VideoBaseActivity {
    private EditText contactInput;
    private EditText contentInput;
    ApiRequest feedbackRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_video);
        setTitleText(getString(R.string.feedback));
        this.findViewById(R.id.submit).setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.feedbackContent);
        contactInput = (EditText) findViewById(R.id.contact);
        contentInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Empty content stops submission with a message. The contact field may be left
                // empty.
                if (TextUtils.isEmpty(contentInput.getText())) {
                    MessageUtils.show(getResources().getString(R.string.feedback_empty));
                    return;
                }
                // Only the first tap with content builds and runs the request. feedbackRequest is
                // not reset in this class, so later taps send nothing.
                if (feedbackRequest == null) {
                    feedbackRequest = new ApiRequest<>(1, "feedback/feedback", new FeedbackListener(this));
                    feedbackRequest.addParam("content", contentInput.getText().toString());
                    feedbackRequest.addParam("contact", contactInput.getText().toString());
                    feedbackRequest.execute();
                }
                break;
            default:
                break;
        }
    }
}
