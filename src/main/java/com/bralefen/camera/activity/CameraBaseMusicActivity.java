package com.bralefen.camera.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bralefen.camera.model.MusicItemBean;
import com.velbevik.show.R;

/**
 * Base of the music picker's screens: the loading spinner, the tip (no network / no data), the
 * mask that holds touches while a song downloads, and the answer to the caller. The picked song
 * goes back as "key_mix_music_path" (with its cover as "INTENT_KEY_MUSIC_ICON_URI") and as
 * "INTENT_VALUE_AUDIO_PATH"; a song picked in a category or search screen is handed on to the
 * screen that started the picker.
 */
public class CameraBaseMusicActivity extends CameraBaseActivity {
    protected String startFrom;
    protected View loadingView;
    protected View tipLayout;
    protected TextView tipTextView;
    protected View maskView;
    protected Animation loadingAnimation;
    protected Animation downloadAnimation;
    /** Holds every touch while the mask is up. */
    protected final View.OnTouchListener maskTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /** The music the caller already has (kept by "confirm"). */
    String currentMusicPath;
    String currentMusicIcon;
    /** Loading state by kind: 1 the first page, 2 a further page. */
    private final boolean[] loading = new boolean[3];

    protected void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("key_mix_music_path")) {
            currentMusicPath = intent.getStringExtra("key_mix_music_path");
            currentMusicIcon = intent.getStringExtra("INTENT_KEY_MUSIC_ICON_URI");
        }
    }

    protected void initViews() {
        loadingView = findViewById(R.id.music_loading);
        tipLayout = findViewById(R.id.music_tip_layout);
        tipTextView = (TextView) findViewById(R.id.tv_music_tip);
        maskView = findViewById(R.id.music_mask);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
        if (downloadAnimation == null) {
            downloadAnimation = AnimationUtils.loadAnimation(this, R.anim.music_download_anim);
        }
        maskView.setOnTouchListener(maskTouchListener);
        setLoadingState(true, 1);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingAnimation);
    }

    protected final void setLoadingState(boolean isLoading, int kind) {
        loading[kind] = isLoading;
    }

    final boolean isLoading(int kind) {
        return loading[kind];
    }

    /** Holds the screen (mask with the download animation) while a song downloads. */
    final void showDownloading(boolean show) {
        maskView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            maskView.startAnimation(downloadAnimation);
        } else {
            maskView.clearAnimation();
        }
    }

    /** Answers the caller with the song at path and closes the picker. */
    final void selectMusic(MusicItemBean item, String path) {
        answer(path, item != null ? item.img : null);
    }

    /** Keeps the music the caller already has. */
    final void confirmMusic() {
        answer(currentMusicPath, currentMusicIcon);
    }

    private void answer(String path, String icon) {
        Intent data = new Intent();
        data.putExtra("key_mix_music_path", path);
        data.putExtra("INTENT_KEY_MUSIC_ICON_URI", icon);
        data.putExtra("INTENT_VALUE_AUDIO_PATH", path);
        data.putExtra("INTENT_PARAM_START_FROM", startFrom);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1005 || requestCode == 1006) && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
