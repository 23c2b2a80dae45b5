/*
 * Shows a spinning loading screen while FaceU face detection runs over the clipped range of the
 * video, then opens the editor. The handler sequences the steps. Message 0, sent 666 ms after the
 * animation starts, changes the loading text and starts a FaceDetector on the clipping entry's
 * start and end. The detector's completion callback stores the result and best position into the
 * shared clipping data and sends message 1, which opens VideoEditorActivity with request 1111.
 * Whatever result the editor returns is passed straight to this activity's caller.
 */
package com.qihoo.videoeditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.detector.FaceDetector;
import com.qihoo.videoeditor.base.BaseActivity;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.FaceUState;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.observers.IFaceDetectorCallback;

public class VideoPreprocessActivity extends BaseActivity implements IFaceDetectorCallback {

    private FaceDetector preprocessor;
    /**
     * Built during construction, so it uses the UI thread's looper, and both messages run on the
     * UI thread even if the detector reports from elsewhere.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    TextView text = (TextView)findViewById(R.id.tv_loading_text);
                    text.setText(getString(R.string.loading_faceu));
                    startFaceDetection();
                    break;
                case 1: {
                    Intent intent = new Intent(VideoPreprocessActivity.this, VideoEditorActivity.class);
                    startActivityForResult(intent, 1111);
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video_preprocess);
        startLoadingAnimation();
    }

    @Override
    public void onBackPressed() {
        // Queued messages are dropped first, so a pending 0 or 1 cannot start detection or the
        // editor after cancelling.
        handler.removeCallbacksAndMessages(null);
        if (preprocessor != null) {
            preprocessor.stop();
        }

        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // The same teardown as back, for when the activity ends by another route.
        handler.removeCallbacksAndMessages(null);
        if (preprocessor != null) {
            preprocessor.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any editor result, including a cancel, also ends this screen, so the caller sees the
        // editor's outcome directly.
        if (1111 == requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onDetectorCompleted(boolean result, long bestPosition) {
        // Writes into the shared clipping data that VideoEditorActivity reads when it starts. A
        // false result stores Undetected.
        ClippingActionData data = (ClippingActionData) ActionManager.getInstance().getAction(ActionType.Clipping).getData();
        data.setFaceUState(result ? FaceUState.Detected : FaceUState.Undetected);
        data.setFaceUPosition(bestPosition);

        // Hands off to the handler, so the editor is always started from the UI thread.
        handler.sendEmptyMessage(1);
    }

    private void startLoadingAnimation() {
        // Two rings spin in opposite directions about their centers, one turn per second,
        // repeating until the screen closes.
        RotateAnimation outside = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outside.setInterpolator(new LinearInterpolator());
        outside.setRepeatCount(Animation.INFINITE);
        outside.setDuration(1000);
        ImageView ivOutside = (ImageView) findViewById(R.id.iv_outside_loading);
        ivOutside.startAnimation(outside);
        RotateAnimation inside = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inside.setInterpolator(new LinearInterpolator());
        inside.setRepeatCount(Animation.INFINITE);
        inside.setDuration(1000);
        ImageView ivInside = (ImageView) findViewById(R.id.iv_inside_loading);
        ivInside.startAnimation(inside);

        // Detection starts only after this delay, through message 0.
        handler.sendEmptyMessageDelayed(0, 666);
    }

    final void startFaceDetection() {
        ActionEntry entry = ActionManager.getInstance().getAction(ActionType.Clipping);
        String videoPath = ((ClippingActionData) entry.getData()).getVideoFileName();
        // Detection covers only the clipping entry's start-to-end range. The instance is kept in a
        // field so back and onDestroy can stop it.
        preprocessor = new FaceDetector(getApplicationContext(), videoPath, entry.getStart(), entry.getEnd(), this);
        preprocessor.start();
    }
}
