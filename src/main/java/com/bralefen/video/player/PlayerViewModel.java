package com.bralefen.video.player;

import android.app.Activity;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bralefen.camera.databinding.PlayerFragmentBinding;

/**
 * The state of one player page: whether its controls show (controlsVisible, which its controls
 * view follows, hidden again after a timeout), and its cover, shown until its video opens.
 */
public class PlayerViewModel {

    public final ObservableBoolean controlsVisible = new ObservableBoolean(true);
    private final PlayerFragmentBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controlsVisible.set(false);
        }
    };
    private final Observable.OnPropertyChangedCallback visibilityCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            binding.controlsView.setVisibility(controlsVisible.get() ? View.VISIBLE : View.GONE);
        }
    };
    private Activity activity;
    private FragmentCallback playerListener;

    public PlayerViewModel(Activity activity, PlayerFragmentBinding binding) {
        this.activity = activity;
        this.binding = binding;
        controlsVisible.addOnPropertyChangedCallback(visibilityCallback);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setPlayerListener(FragmentCallback playerListener) {
        this.playerListener = playerListener;
    }

    public final void setControlVisibility(boolean visible, int timeout) {
        handler.removeCallbacks(hideControls);
        controlsVisible.set(visible);
        if (visible && timeout > 0) {
            handler.postDelayed(hideControls, timeout);
        }
    }

    /** Shows the cover while the page's video is not open. */
    public final void refresh() {
        VideoInfo item = binding.getItem();
        boolean open = item != null && item.playInfo.get() != PlayerController.STATE_IDLE;
        binding.cover.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    /** Back goes to the screen: a page opens no panel of its own for it to close. */
    public final boolean handleBack() {
        return false;
    }

    public final void release() {
        handler.removeCallbacks(hideControls);
        controlsVisible.removeOnPropertyChangedCallback(visibilityCallback);
    }
}
