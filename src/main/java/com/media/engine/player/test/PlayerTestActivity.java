/*
 * Test screen that plays a video file: the VideoView reports when its SurfaceTexture is ready, and
 * at that point a player is created and bound to it. The start button hands that player to a
 * PlayerStarter. Test events come back through handleEvent and are added as lines to the info
 * TextView. The lifecycle callbacks resume or pause the player only once it exists, and the player
 * stays null until the first onSurfaceReady call.
 */
package com.media.engine.player.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import testing.core.event.MessageListener;
import com.media.engine.SurfaceListener;
import com.media.engine.VideoView;
import com.media.engine.player.MediaPlayer2;
import com.media.engine.player.MediaPlayerImpl;
import com.qihoo.videoeditor.R;

@SuppressLint("SdCardPath")
public class PlayerTestActivity extends Activity implements MessageListener, SurfaceListener {

    TextView infoView;
    VideoView videoView;
    MediaPlayer2 player;

    @Override
    public final void handleEvent(Object object) {
        // The event object is cast to Message without a check, so an object of any other type
        // throws ClassCastException here.
        Message msg = (Message) object;
        switch (msg.getType()) {
            case INFO:
                appendInfo((String) msg.getData());
                break;
            case ERROR:
                Throwable err = (Throwable) msg.getData();
                err.printStackTrace();
                new StringBuilder("TEST FAILED! ").append(err.getMessage());
                appendInfo("FAILED");
                break;
            case SUCCESS:
                appendInfo("PASSED");
                break;
            default:
                break;
        }
    }

    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_test);

        videoView = (VideoView) findViewById(R.id.video);
        videoView.setListener(this);

        videoPath = "/sdcard/Movies/Test/big.mp4";

        infoView = (TextView) findViewById(R.id.info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.btn_start:
                // The player is still null if the button is pressed before the surface is ready.
                new PlayerStarter().setPlayer(player).start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceReady(SurfaceTexture texture, int width, int height) {
        // A later surface reuses the existing player, which keeps its display rectangle and
        // listener from the first call.
        if (player != null) {
            // 如果player已经存在更换SurfaceTexture
            player.setSurfaceTexture(texture);
        } else {
            player = new MediaPlayerImpl();

            // 给播放器分配SurfaceTexture
            player.setSurfaceTexture(texture);
            // The display rectangle covers the whole surface, for example 0,0 to 1080,1920 for a
            // 1080 by 1920 surface.
            player.setDisplayRect(new Rect(0, 0, width, height));

            player.setListener(new SurfaceCallback(this));
        }
    }

    @Override
    public void onSurfaceResized(SurfaceTexture texture, int width, int height) {

    }

    /**
     * Rebuilds the whole text on each call with a newline before the message, so when the view
     * starts empty the first message sits below a blank line.
     */
    private void appendInfo(String msg) {
        CharSequence info = infoView.getText();
        infoView.setText(info + "\n" + msg);
    }
}
