/*
 * Full-screen vertical video pager: each page is a PlayerFragment from VerticalPagerAdapter, and
 * one PlayerController is moved between fragments so only the selected page plays. Items come
 * either from SharedDataStore, where the opener leaves the list, tag and start position, or, when
 * the intent carries page_play_vid, through FollowManager. Playback starts when a page fragment
 * resumes or when a swipe settles on a new page. Selecting a page near the end asks for more items
 * on the player bus, and a DataBean with msgcode 2 swaps in a new list.
 */
package com.bralefen.video.player;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bralefen.base.BaseApplication;
import com.bralefen.camera.databinding.PlayerActivityBinding;
import com.bralefen.camera.stats.EventLogger;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effvideo.helper.NetChangedReceiver;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.thread.UiThreadUtils;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.video.model.DataBean;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.model.ScrollEvent;
import com.bralefen.video.player.bralefen.OnPlayStateListener;
import com.bralefen.video.utils.SharedDataStore;
import com.bralefen.widget.LoadingDialog;
import com.qihoo.livecloud.tools.Logger;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, FragmentCallback, PlayerEventListener, OnPlayStateListener {

    /**
     * EXTRA_DATA, EXTRA_POSITION, EXTRA_DATA_TAG and EXTRA_DATA_FROM are read from SharedDataStore
     * in this class; EXTRA_IS_DETAIL_BACK is read as an intent extra.
     */
    public static final String EXTRA_DATA = PlayerActivity.class.getName() + ".KEY_DATA";
    public static final String EXTRA_POSITION = PlayerActivity.class.getName() + ".KEY_POSITION";
    public static final String EXTRA_DATA_TAG = PlayerActivity.class.getName() + ".KEY_DATA_TAG";
    public static final String EXTRA_IS_DETAIL_BACK = PlayerActivity.class.getName() + ".KEY_IS_DETAIL_BACK";
    public static final String EXTRA_DATA_LOADER = PlayerActivity.class.getName() + ".KEY_DATA_LOADER";
    public static final String EXTRA_DATA_FROM = PlayerActivity.class.getName() + ".KEY_DATA_FROM";
    PlayerActivityBinding binding;

    VerticalPagerAdapter pagerAdapter;

    PlayerController playerController;
    private String dataTag;
    List<HomeItemBean> homeItems = new ArrayList<>();
    /**
     * Page to start on once a fragment reports it is ready. -1 means nothing is waiting, and
     * onDataLoaded sets it back to -1 after use.
     */
    int pendingPosition = -1;
    boolean isDetailBack = false;
    private String pageVid;
    /**
     * Page the activity opened on, compared against by reportVideoView and finish. Stays -1 when
     * the item is loaded by vid.
     */
    int initialPosition = -1;
    private Handler handler = new PlayerHandler(this);
    /**
     * Guards the item swap from the event bus and the deferred play after a swipe.
     */
    private Object lock = new Object();
    boolean dataLoaded = false;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    int currentPage = 0;
    int previousPage = 0;
    private boolean pendingPlay = false;
    private NetChangedReceiver netChangedReceiver;

    /**
     * Vid of the last selected page, compared in onPageSelected so the same video is not started
     * again.
     */
    private String currentVid = "";

    protected LoadingDialog loadingDialog;

    private FollowManager videoLoader = new FollowManager();

    /**
     * Reports the loading time of the video the player was opened on.
     */
    static void reportVideoView(PlayerActivity activity, int loadingTime) {
        HashMap<String, String> params = new HashMap<>();
        Object source = SharedDataStore.getInstance().get(EXTRA_DATA_FROM);
        if (source != null) {
            params.put("source", (String) source);
        } else {
            params.put("source", "滑动");
        }
        if (activity.initialPosition > 0 && activity.initialPosition < activity.pagerAdapter.getCount()) {
            params.put("id", activity.pagerAdapter.getItem(activity.initialPosition).vid);
            params.put("loadingtime", String.valueOf(loadingTime));
            EventTracker.onEvent("video_view", params);
            SharedDataStore.getInstance().put(EXTRA_DATA_FROM, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player);
        pagerAdapter = new VerticalPagerAdapter(getSupportFragmentManager());
        pagerAdapter.playerListener = this;
        pagerAdapter.setFragmentCallback(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOnPageChangeListener(this);
        // One controller serves every page; playVideo moves its view between fragments.
        playerController = new PlayerController(this, (ViewGroup) binding.getRoot(), this);
        playerController.setHandler(handler);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                pageVid = intent.getExtras().getString("page_play_vid");
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        // With no vid, the list comes from SharedDataStore as left by the opening screen. A
        // missing position falls back to page 1, and the same value becomes initialPosition.
        if (TextUtils.isEmpty(pageVid)) {

            homeItems = (ArrayList<HomeItemBean>) SharedDataStore.getInstance().get(EXTRA_DATA);
            dataTag = (String) SharedDataStore.getInstance().get(EXTRA_DATA_TAG);
            isDetailBack = intent.getBooleanExtra(EXTRA_IS_DETAIL_BACK, false);
            Object position = SharedDataStore.getInstance().get(EXTRA_POSITION);
            if (position != null) {
                pendingPosition = (int) position;
            } else {
                pendingPosition = 1;
            }
            initialPosition = pendingPosition;
            pagerAdapter.setItems(homeItems, isDetailBack);
            // Only selects the page; playback waits for onDataLoaded to consume pendingPosition.
            binding.viewPager.setCurrentItem(pendingPosition);
        } else {
            // No list or position is set here; DataCallback receives the loaded video.
            videoLoader.loadVideo(pageVid, new DataCallback(this));
        }
        // EventBus throws if the same subscriber registers twice. The lists come on the player bus,
        // where the list screens listen while the player is on top.
        if (!EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().register(this);
        }

        netChangedReceiver = new NetChangedReceiver(this, new NetChangeCallback(this));

        // Registration failures are printed and otherwise ignored; onDestroy unregisters under the
        // same guard.
        try {
            netChangedReceiver.register();
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataBean dataBean) {
        synchronized (lock) {
            // Only msgcode 2 is handled: the adapter's items are replaced by the list stored under
            // key_data_bean_request_data.
            if (dataBean.msgcode == 2) {
                pagerAdapter.setItems((ArrayList<HomeItemBean>) SharedDataStore.getInstance().get("key_data_bean_request_data"), isDetailBack);
            }
        }

    }

    @Override
    public final void onDataLoaded() {
        // Runs the pending start play once. lastPosition -1 means there is no previous page to log
        // or detach from. Resetting pendingPosition keeps later resumes from restarting playback.
        dataLoaded = true;
        if (pendingPosition != -1) {
            playVideo(pendingPosition, -1);
            pendingPosition = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerController.release();
        if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().unregister(this);
        }
        try {
            netChangedReceiver.unregister();
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerController.resume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // activity is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // 网络状态
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause failures are swallowed so the receiver below is still unregistered.
        try {
            playerController.pause();
        } catch (Exception x) {
            //ignore
        }
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Play after a swipe is deferred until scrolling settles. pendingPlay is set by
        // onPageSelected, and currentPage and previousPage give the new and old pages.
        if (state == ViewPager.SCROLL_STATE_IDLE && pendingPlay) {
            synchronized (lock) {
                playVideo(currentPage, previousPage);
                pendingPlay = false;
            }
        }
    }

    /**
     * Stops the shared controller and logs how long the previous page played. It then moves the
     * player view from the last page's fragment to the new one and starts loading the new play
     * URL. Without a network it shows a check-network message and plays nothing. position must be
     * a valid adapter index; lastPosition may be -1.
     */
    final void playVideo(int position, int lastPosition) {
        new StringBuilder("BralefenPlayView   play: position").append(position).append(" count=").append(pagerAdapter.getCount());
        if (playerController != null) {
            // Both values are divided by 1000 before logging. The end of play is logged only for a
            // valid lastPosition with a positive duration.
            int duration = playerController.getDuration() / 1000;
            int playedSeconds = playerController.getCurrentPosition() / 1000;
            if (duration > 0 && duration > 0 && pagerAdapter != null && lastPosition >= 0 && lastPosition < pagerAdapter.getCount()) {
                VideoInfo lastIt = pagerAdapter.getItem(lastPosition);
                if (lastIt != null) {
                    EventLogger.logPlayEnd(lastIt.vid, lastPosition, playedSeconds, duration);
                }
            }
            playerController.stop();
        }


        if (playerController != null)
            playerController.stop();
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            showLoading(R.string.player_check_network);
        } else {
            NetworkUtils.checkNetwork(this.getApplicationContext());

            VideoInfo it = pagerAdapter.getItem(position);
            PlayerFragment frg = it.playerFragment;
            // A page whose fragment has not been created yet is skipped without playing.
            if (frg != null && playerController != null) {
                if (lastPosition != -1 && lastPosition < pagerAdapter.getCount() && pagerAdapter.getItem(lastPosition).playerFragment != null) {
                    if (Logger.LOG_ENABLE) Logger.e("BralefenPlayView", playerController.player.hashCode() + " playVideo() removePlayer position = " + position + " lastPosition=" + lastPosition);
                    // The old page gives up the player view and shows its controls again before
                    // the new page takes the view.
                    pagerAdapter.getItem(lastPosition).playerFragment.detachPlayer(playerController);
                }
                if (Logger.LOG_ENABLE) Logger.e("BralefenPlayView", playerController.player.hashCode() + " playVideo() addPlayer position = " + position);
                frg.attachPlayer(playerController, playerController.getSurface());
                playerController.setUrl(it.url);
                playerController.setVideoSize(it.width, it.height);
                playerController.setPlayInfo(it.playInfo);
                // The play address is fetched per item, and PlayUrlCallback receives the result
                // together with the item.
                videoLoader.loadPlayUrl(it.dataId, new PlayUrlCallback(this, it));
                EventLogger.logEvent("play", pagerAdapter.getItem(position).vid, String.valueOf(position));
            }

            // Preloads the cover one page ahead in the swipe direction: moving from 2 to 3 loads
            // item 4's cover, and moving from 3 to 2 loads item 1's. The forward case needs
            // position above 0, so a start on page 0 preloads nothing. Any exception is dropped
            // without affecting playback.
            try {
                if (position > lastPosition) {
                    if (position + 1 < homeItems.size() && position > 0) {
                        Glide.with(this).load(homeItems.get(position + 1).cover).preload();
                    }

                } else {
                    if (position > 0 && position - 1 < homeItems.size()) {
                        Glide.with(this).load(homeItems.get(position - 1).cover).preload();
                    }
                }
            } catch (Exception e){

            }
        }

    }


    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("BralefenPlayView onPageSelected " + position);
        // Set only when the index changed and the vid differs from the last selected one.
        pendingPlay = currentPage != position && !currentVid.equals(pagerAdapter.getItem(position).vid);
        previousPage = currentPage;
        currentPage = position;
        currentVid = pagerAdapter.getItem(position).vid;
        // Within six pages of the end, a sticky DataBean(1) is posted on every selection; being
        // sticky, it also reaches a subscriber that registers later. Example: with 20 items, page
        // 14 gives 14 + 6 = 20, which triggers it.
        if(position + 6 >= pagerAdapter.getCount()){
            EventBusHolder.getInstance().getPlayerBus().postSticky(
                    new DataBean(1));
        }
    }


    protected final void showLoading(int resId) {
        // The dialog is built once and reused. It is not shown again while already visible or
        // after the activity is destroyed.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setBgColor(BaseApplication.getContext().getResources()
                    .getColor(R.color.bg_nomal));
            loadingDialog.setTextColor(BaseApplication.getContext().getResources()
                    .getColor(R.color.txt_normal));
        }
        if (!loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.showMessage(resId);
        }
    }

    @Override
    public void finish() {
        // The ScrollEvent goes on the main event bus, not the player bus, and only when the pager
        // ended on a different page than it opened on.
        if (initialPosition != binding.viewPager.getCurrentItem()) {
            ScrollEvent scrollEvent = new ScrollEvent(dataTag, currentPage);
            EventBusHolder.getInstance().getEventBus().post(scrollEvent);
        }
        // Logs play time for the page being left, the same way playVideo does on a page change.
        if (playerController != null) {
            int duration = playerController.getDuration() / 1000;
            int playedSeconds = playerController.getCurrentPosition() / 1000;
            if (duration > 0 && duration > 0 && pagerAdapter != null && currentPage >= 0 && currentPage < pagerAdapter.getCount()) {
                VideoInfo lastIt = pagerAdapter.getItem(currentPage);
                if (lastIt != null) {
                    EventLogger.logPlayEnd(lastIt.vid, currentPage, playedSeconds, duration);
                }
            }
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The visible PlayerFragment gets the first chance at Back. Default handling runs when
        // there is no such fragment or it returns false.
        if (pagerAdapter.getPrimaryFragment() == null || !(pagerAdapter.getPrimaryFragment() instanceof PlayerFragment) ||
                !(((PlayerFragment)pagerAdapter.getPrimaryFragment()).handleBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    public final void removeItem(VideoInfo videoInfo) {
        // Removing the only remaining item closes the player instead of leaving an empty pager.
        if (pagerAdapter.getCount() - 1 <= 0) {
            finish();
        } else {
            pagerAdapter.removeItem(videoInfo);
            // Example: 5 items, currentPage 4, one removed leaves 4 items and a last index of 3,
            // so currentPage becomes 3.
            if (currentPage >= pagerAdapter.getCount() && currentPage > 0) {
                currentPage--;
            }
            // Remaining work is handed to DelayedRemoveTask, posted with a short delay through
            // UiThreadUtils.
            UiThreadUtils.postDelayed(new DelayedRemoveTask(this), 5L);
        }
    }
}
