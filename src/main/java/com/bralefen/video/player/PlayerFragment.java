/*
 * One page of the vertical player. The binding and view model are made on the first onCreateView
 * and kept, so later calls rebind the current item and return the same root view. setItem may run
 * before the view exists: it stores the item, and onCreateView applies it and starts watching the
 * item's playInfo through propertyCallback. The activity moves the shared player view in with
 * attachPlayer and out with detachPlayer. onResume tells the PlayerEventListener callback that
 * this page is ready.
 */
package com.bralefen.video.player;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralefen.camera.databinding.PlayerFragmentBinding;
import com.bralefen.utils.ScreenUtils2;
import com.bralefen.video.databinding.ChatItemBinder;
import com.bralefen.base.BaseFragment;
import com.velbevik.show.R;

public class PlayerFragment extends BaseFragment implements ControlVisibilityListener {

    PlayerFragmentBinding binding;
    PlayerViewModel viewModel;
    private VideoInfo currentItem;
    private FragmentCallback playerListener;
    private PlayerEventListener callback;
    private BackHandler backHandler;
    /**
     * A single instance, so removeOnPropertyChangedCallback matches the earlier add.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new VideoPropertyCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false);
            binding.setItemBinder(new ChatItemBinder(R.layout.item_video_chat));
            viewModel = new PlayerViewModel(getActivity(), binding);
            viewModel.setPlayerListener(playerListener);
            binding.setViewModel(viewModel);
            backHandler = new BackHandler(getActivity(), PlayerFragment.this);
        }
        viewModel.setActivity(getActivity());
        setItem(currentItem);
        binding.getRoot().setOnKeyListener(new BackKeyListener(PlayerFragment.this));

        // A ClassCastException from layout params that are not FrameLayout's, or any other
        // failure, is printed and leaves the container as it was.
        try {
            if (null != currentItem && currentItem.width > 0 && currentItem.height > 0) {
                int width = ScreenUtils2.getScreenWidth();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.videoContainer.getLayoutParams();
                // Example: item 720x1280 on a 1080-wide screen gives height 1280/720*1080 = 1920.
                int height = (int) (1.0f * currentItem.height / currentItem.width * width);

                lp.gravity = Gravity.CENTER;
                lp.height = height;
                lp.width = width;
                binding.videoContainer.setLayoutParams(lp);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return binding.getRoot();
    }


    /**
     * Returns false when the view has not been created, which lets the activity handle Back.
     */
    public final boolean handleBackPressed() {
        return viewModel != null && viewModel.handleBack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page runs the same back handling as the Back key, and its result is ignored.
        if (!isVisibleToUser){
            handleBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != callback) {
            callback.onDataLoaded();
        }
    }

    public final void setCallback(PlayerEventListener callback) {
        this.callback = callback;
    }

    public final void setItem(VideoInfo item) {
        // Only a different item loses the callback. With no binding yet, the new item is stored
        // but not watched until onCreateView calls setItem again.
        if (currentItem != null && currentItem != item){
            if (currentItem.playInfo != null){
                currentItem.playInfo.removeOnPropertyChangedCallback(propertyCallback);
            }
        }
        currentItem = item;
        if (binding != null) {
            binding.setItem(item);
            viewModel.controlsVisible.set(true);
            if (currentItem != null && currentItem.playInfo != null){
                currentItem.playInfo.addOnPropertyChangedCallback(propertyCallback);
            }
        }
    }

    public final void attachPlayer(PlayerController playerController, PlaybackSurface surface) {
        View playerView = playerController.getView();
        if (viewModel != null) {

            playerController.bindVisibility(viewModel.controlsVisible);
            // A view can have only one parent, so it leaves its previous page first. Index 0 makes
            // it the first child drawn, beneath the page's other children.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            if (binding != null) {
                binding.playerContainer.addView(playerView, 0);
                viewModel.refresh();
            }
            binding.getControls().setSurface(surface);
            // Resets BackHandler's static state before the controls are hidden.
            if (BackHandler.activeInstance != null){
                BackHandler.clear();
                BackHandler.pending.set(false);
            }
            viewModel.setControlVisibility(false, 0);
        }
    }

    public final void detachPlayer(PlayerController playerController) {
        // The page left without a player shows its controls again.
        binding.playerContainer.removeView(playerController.getView());
        viewModel.controlsVisible.set(true);
    }

    @Override
    public final void setControlVisibility(boolean visible, int timeout) {
        viewModel.setControlVisibility(visible, timeout);
    }

    public final void setPlayerListener(FragmentCallback playerListener) {
        this.playerListener = playerListener;
        if (viewModel != null) {
            viewModel.setPlayerListener(playerListener);
        }
    }

    @Override
    public void onDestroyView() {
        // BackHandler.activeInstance is static, so it is cleared here along with this fragment's
        // own handler.
        if (backHandler != null) {
            backHandler.release();
            BackHandler.activeInstance = null;
        }
        if (viewModel != null) {
            viewModel.release();
        }
        if (currentItem != null && currentItem.playInfo != null) {
            currentItem.playInfo.removeOnPropertyChangedCallback(propertyCallback);
        }
        super.onDestroyView();
    }
}
