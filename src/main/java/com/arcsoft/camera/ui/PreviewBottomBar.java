/*
 * Builds the camera preview's bottom control strip from a layout resource: the shutter, gallery,
 * close and multi-grid buttons, plus a settings row with front/back, flash, countdown,
 * touch-capture and live-makeup controls. The constructor inflates the layout and then calls init.
 * init sizes the bar from the screen's 4:3 preview area and picks the starting icons from
 * ConfigMgr shot-mode and touch-shot settings and from flags in default shared preferences.
 * onTouch turns presses on the main buttons into numeric commands sent through the UiCmdListener
 * given to setListener, and does nothing until that listener is set. The multi menu and the
 * settings icons pass their events to separate listener classes, each built with this bar.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.PxDpTransformer;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera365.LiveMakeupUtil;
import com.arcsoft.camera365.R;
import com.umeng.analytics.MobclickAgent;

public class PreviewBottomBar extends RelativeLayout implements View.OnLongClickListener, View.OnTouchListener {
    /**
     * Default-preferences key for the multi button's "new" badge. It reads true (the default)
     * until the first touch on the multi button writes false.
     */
    private static final String multiIsNewKey = "key_multi_is_new";
    /**
     * Read with a default of true to choose the makeup on/off tag image. PreviewLayout reads the
     * same key string to decide whether live makeup starts on.
     */
    private static final String makeupIsOpenKey = "key_makeup_is_open";
    /**
     * Read with a default of false. While it is false the makeup lead animation plays; once it is
     * true the lead icon stays hidden, here and in setLeadVisible.
     */
    private static final String leadClickedKey = "key_lead_clicked";
    View bottomBar;

    private final String logTag = "PreviewRightBar ";
    Context context = null;
    ConfigMgr configMgr;

    private RelativeLayout multiButton = null;
    public ImageView takePicButton = null;
    private ImageView galleryButton = null;
    private ImageView closeButton = null;

    UiCmdListener cmdListener;
    SharedPreferences prefs;
    private MultiCamMenu multiMenu;
    int bottomBarState = 1;
    ToastMgr toastMgr;

    /**
     * Badge view over the multi button. Its initial visibility comes from multiIsNewKey, and it is
     * hidden again by hideControls, hideMultiSelect and the first multi touch.
     */
    private View newIcon;

    //the icons on the setting bar
    ImageView frontBackIcon;
    ImageView flashIcon;
    ImageView countDownIcon;
    ImageView touchCaptureIcon;

    View liveMakeupButton;
    ImageView makeupLeadIcon;
    /**
     * Updated by setMakeupVisible only when live makeup is supported.
     */
    boolean makeupVisible;

    OnMakeupSwitchListener makeupSwitchListener;
    OnMultiModeChangeListener modeChangeListener;

    boolean unusedFlag;
    /**
     * Set in initSettingBar from KEY_TOUCH_SHOT: true only when the config value is 2. If the
     * config lookup fails it keeps the field default, false.
     */
    boolean touchCaptureOn;
    boolean makeupOpen;
    /**
     * Set by dismissLead. Once true, setLeadVisible can no longer show the lead icon for this
     * instance.
     */
    private boolean leadDismissed;

    public static interface OnMultiModeChangeListener {
        /**
         * Receives the new mode together with the previous row and column counts.
         */
        void onModeChanged(int mode, int oldRow, int oldCols);
    }

    public static interface OnMakeupSwitchListener {
        void onMakeupSwitch(boolean open);
    }

    public void setOnModeChangeListener(OnMultiModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    public void setOnMakeupSwitchListener(OnMakeupSwitchListener switchListener) {
        this.makeupSwitchListener = switchListener;
    }

    /**
     * The layout must be inflated before init runs, because init and initSettingBar look up every
     * child by id. The bar is also its own touch listener, but no id branch in onTouch matches it,
     * so touches on the bar itself only reach the null check and the logging.
     */
    public PreviewBottomBar(Context context, ConfigMgr configMgr, ToastMgr toastMgr) {

        super(context);

        this.context = context;
        this.configMgr = configMgr;
        this.toastMgr = toastMgr;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.preview_bottom_bar, this);

        setOnTouchListener(this);
        init();
    }

    public void reset() {

    }

    /**
     * Reads preferences and config once, so later changes to them do not update the icons chosen
     * here.
     */
    private void init() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        boolean isNewIconShown = prefs.getBoolean(multiIsNewKey, true);
        newIcon = findViewById(R.id.icon_new);
        if (isNewIconShown) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
        bottomBar = findViewById(R.id.bottom_bar);
        // Height left above a 4:3 preview that fills the screen width. Width is divided by 3
        // before multiplying, so it rounds down. Example: 1080x1920 gives 1080/3*4 = 1440, so
        // topMask = 480 px, and the bar gets 480 px + 115 dp.
        int topMask = UIGlobalDef.screenSize.height - UIGlobalDef.screenSize.width / 3 * 4;
        int totalHeight = topMask + PxDpTransformer.dpToPx(context, 115f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        params.height = totalHeight;
        bottomBar.setLayoutParams(params);

        this.closeButton = (ImageView) this.findViewById(R.id.btn_colse);
        this.closeButton.setOnTouchListener(this);

        this.takePicButton = (ImageView) this.findViewById(R.id.btn_take_pic);
        this.takePicButton.setOnTouchListener(this);

        // If the config lookup returns null or fails, the shutter keeps the image set in the
        // layout.
        ConfigMgr.MConfigResult ret = this.configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE);
        if (ret != null && ret.success) {
            int shotMode = (Integer) ret.value;
            if (shotMode == TimerController.TIMER_MODE) {
                takePicButton.setImageResource(R.drawable.btn_countdown);
            } else {
                takePicButton.setImageResource(R.drawable.btn_takepic);
            }
        }

        this.multiButton = (RelativeLayout) this.findViewById(R.id.btn_multi);
        this.multiButton.setOnTouchListener(this);

        this.galleryButton = (ImageView) this.findViewById(R.id.btn_gallery);
        this.galleryButton.setOnTouchListener(this);
        initSettingBar();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.multiMenu = (MultiCamMenu) findViewById(R.id.multi_menu);
        params = (RelativeLayout.LayoutParams) multiMenu.getLayoutParams();
        // Uses the same top-mask height as the bar plus 44 dp. For a 1080x1920 screen that is 480
        // px + 44 dp.
        params.height = UIGlobalDef.screenSize.height - UIGlobalDef.screenSize.width / 3 * 4
                + PxDpTransformer.dpToPx(getContext(), 44f);
        multiMenu.setLayoutParams(params);
        // The menu's callbacks go to a helper listener that is handed this bar.
        multiMenu.setOnMenuListener(new BottomBarMenuListener(this));
    }

    /**
     * All four icons get the same drawable and each shrinks to 75% around a different corner:
     * icon0 bottom-right, icon1 bottom-left, icon2 top-right, icon3 top-left. Only anim0 repeats
     * forever (repeat count -1). The other three go to a handler on the main looper, and that
     * handler is passed to the listener attached to anim0.
     */
    private void startIconAnimation() {

        ImageView icon0 = (ImageView) findViewById(R.id.icon0);
        ImageView icon1 = (ImageView) findViewById(R.id.icon1);
        ImageView icon2 = (ImageView) findViewById(R.id.icon2);
        ImageView icon3 = (ImageView) findViewById(R.id.icon3);
        icon0.setImageResource(R.drawable.fl_multi);
        icon1.setImageResource(R.drawable.fl_multi);
        icon2.setImageResource(R.drawable.fl_multi);
        icon3.setImageResource(R.drawable.fl_multi);
        ScaleAnimation anim0 = new ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        ScaleAnimation anim1 = new ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        ScaleAnimation anim2 = new ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ScaleAnimation anim3 = new ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim0.setDuration(1200);
        anim1.setDuration(1200);
        anim2.setDuration(1200);
        anim3.setDuration(1200);
        anim0.setRepeatCount(-1);

        BottomBarAnimationHandler handler = new BottomBarAnimationHandler(this, Looper
                .getMainLooper(), icon1, anim1, icon2, anim2, icon3, anim3);
        anim0.setAnimationListener(new BottomBarAnimationListener(this, handler));
        icon0.startAnimation(anim0);

    }

    /**
     * Must run after prefs is set in init, because the live-makeup branch reads preferences.
     */
    private void initSettingBar() {
        View view = findViewById(R.id.layout_setting_bar);
        this.frontBackIcon = (ImageView) view.findViewById(R.id.iv_front_back);
        this.flashIcon = (ImageView) view.findViewById(R.id.iv_flash);
        this.countDownIcon = (ImageView) view.findViewById(R.id.iv_count_down);
        this.touchCaptureIcon = (ImageView) view.findViewById(R.id.iv_touch_capture);
        frontBackIcon.setOnTouchListener(new BottomBarTouchListener(this));
        frontBackIcon.setImageResource(R.drawable.icon_front_back);
        flashIcon.setOnTouchListener(new FlashModeTouchListener(this));

        // Same shot-mode lookup as init: TIMER_MODE shows the pressed countdown icon, and a failed
        // lookup leaves the layout's image.
        ConfigMgr.MConfigResult ret = this.configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE);
        if (ret != null && ret.success) {
            int shotMode = (Integer) ret.value;
            if (shotMode == TimerController.TIMER_MODE) {
                countDownIcon.setImageResource(R.drawable.icon_time_push);
            } else {
                countDownIcon.setImageResource(R.drawable.icon_time_normal);
            }
        }

        countDownIcon.setOnClickListener(new TimerClickListener(this));

        ret = this.configMgr.getConfig(ConfigMgr.KEY_TOUCH_SHOT);
        if (ret != null && ret.success) {
            int captureValue = (Integer) ret.value;

            // Only the value 2 counts as on. Any other integer shows the normal icon and clears
            // touchCaptureOn.
            if (captureValue == 2) {
                touchCaptureIcon.setImageResource(R.drawable.icon_touch_push);
                touchCaptureOn = true;
            } else {
                touchCaptureIcon.setImageResource(R.drawable.icon_touch_normal);
                touchCaptureOn = false;
            }
        }

        touchCaptureIcon.setOnClickListener(new TouchShotClickListener2(this));

        View begin = view.findViewById(R.id.layout_setting_view0);
        View end = view.findViewById(R.id.layout_setting_view1);
        // Both the setting icon and the close icon get this one BarAnimation and the same begin
        // view, so the two listeners animate the same pair of views.
        BarAnimation mAnimation = new BarAnimation(end, 1, false);
        makeupLeadIcon = (ImageView) view.findViewById(R.id.iv_makeuo_lead);

        view.findViewById(R.id.iv_setting).setOnClickListener(
                new LeadClickListener(this, mAnimation, begin));
        view.findViewById(R.id.iv_close).setOnClickListener(
                new ShowBarClickListener(this, mAnimation, begin));
        liveMakeupButton = view.findViewById(R.id.btn_live_makeup);
        // When live makeup is supported, the makeup button's tag image follows makeupIsOpenKey.
        // The lead icon's drawable must be an AnimationDrawable, or the cast that starts it fails.
        if (LiveMakeupUtil.isLiveMakeupSupported(context)) {
            makeupOpen = prefs.getBoolean(makeupIsOpenKey, true);
            ImageView makeupMode = (ImageView) view.findViewById(R.id.icon_switch_makeup);
            if (makeupOpen) {
                makeupMode.setImageResource(R.drawable.tag_photobeauty_on);
            } else {
                makeupMode.setImageResource(R.drawable.tag_photobeauty_off);
            }
            liveMakeupButton.setOnClickListener(new LiveMakeupClickListener(this, makeupMode));
            boolean isLeadClicked = prefs.getBoolean(leadClickedKey, false);
            if (!isLeadClicked) {
                AnimationDrawable leadAnim = (AnimationDrawable) makeupLeadIcon.getDrawable();
                leadAnim.start();
            } else {
                makeupLeadIcon.setVisibility(GONE);
            }
        } else {
            // Without live-makeup support, both the lead icon and the makeup button are removed
            // from layout.
            makeupLeadIcon.setVisibility(GONE);
            liveMakeupButton.setVisibility(GONE);
        }
    }

    /**
     * Does nothing, and leaves makeupVisible unchanged, when live makeup is not supported.
     */
    public void setMakeupVisible(boolean visible) {
        if (LiveMakeupUtil.isLiveMakeupSupported(context)) {
            if (visible) {
                liveMakeupButton.setVisibility(View.VISIBLE);
            } else {
                liveMakeupButton.setVisibility(View.GONE);
            }
            makeupVisible = visible;
        }
    }

    public void setLeadVisible(boolean visible) {
        // Hiding wins in any of three cases: the caller asks to hide, the lead was clicked earlier
        // (a saved preference), or dismissLead ran. A request to show on an unsupported device
        // changes nothing.
        if (!visible || prefs.getBoolean(leadClickedKey, false) || leadDismissed) {
            makeupLeadIcon.setVisibility(GONE);
        } else if (LiveMakeupUtil.isLiveMakeupSupported(context)) {
            makeupLeadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's slot, so the neighbouring settings icons do not
     * shift.
     */
    public void setFlashVisible(boolean visible) {
        if (visible) {
            flashIcon.setVisibility(View.VISIBLE);
        } else {
            flashIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setFrontBackVisible(boolean visible) {
        if (visible) {
            frontBackIcon.setVisibility(View.VISIBLE);
        } else {
            frontBackIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the gallery and multi entry points and their labels. hideMultiSelect below hides only
     * the multi entry and leaves the gallery and album label.
     */
    public void hideControls() {
        this.galleryButton.setVisibility(View.INVISIBLE);
        this.multiButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_ablum).setVisibility(GONE);
        findViewById(R.id.tv_select).setVisibility(GONE);
        newIcon.setVisibility(GONE);
    }

    public void hideMultiSelect() {
        this.multiButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_select).setVisibility(GONE);
        newIcon.setVisibility(GONE);
    }

    public void dismissLead() {
        leadDismissed = true;
        makeupLeadIcon.setVisibility(GONE);
    }

    /**
     * Always returns false, so the touched view's own touch handling still runs after these
     * commands are sent.
     */
    public boolean onTouch(View view, MotionEvent event) {
        LogUtils.log(4, logTag + "onTouch <---");
        if (this.cmdListener != null) {
            if (view.getId() == R.id.btn_multi) {
                multiMenu.show();
                if (newIcon.isShown()) {
                    // The preference write keeps the badge hidden on later launches, and the
                    // visibility change hides it now.
                    prefs.edit().putBoolean(multiIsNewKey, false).commit();
                    newIcon.setVisibility(GONE);
                }
                // Analytics event recorded for each handled touch on the multi button.
                MobclickAgent.onEvent(context, "selfcapture_split");
            } else if (view.getId() == R.id.btn_take_pic) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // With no custom scale, close and gallery are disabled for the length of
                        // the press, so they cannot fire alongside the shutter. ACTION_UP or
                        // ACTION_CANCEL turns them back on.
                        if (!multiMenu.hasCustomScale()) {
                            closeButton.setEnabled(false);
                            galleryButton.setEnabled(false);
                            cmdListener.sendCmd(117571659, null);
                            cmdListener.sendCmd(117571586, null);
                            cmdListener.sendCmd(117571587, null);
                        } // end if
                        break;
                    }
                    // Cancel does not check the custom-scale state. It always sends its command
                    // and re-enables close and gallery.
                    case MotionEvent.ACTION_CANCEL:
                        cmdListener.sendCmd(117571589, null);
                        this.closeButton.setEnabled(true);
                        this.galleryButton.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_UP: {
                        // With a custom scale, ACTION_DOWN sent nothing and disabled nothing, so
                        // release sends only this one command and leaves close and gallery alone.
                        if (multiMenu.hasCustomScale()) {
                            cmdListener.sendCmd(117571592, null);
                            break;
                        } // end if(multiMenu.hasCustomScale(
                        // Normal release: sends the release command and restores the two buttons
                        // disabled on ACTION_DOWN.
                        cmdListener.sendCmd(117571588, null);
                        this.closeButton.setEnabled(true);
                        this.galleryButton.setEnabled(true);
                        break;
                    }
                } // end switch(event.getAction(
            } else if (view.getId() == R.id.btn_gallery) {
                // Gallery and close lock each other out during a press. Each re-enables the other
                // on ACTION_UP or ACTION_CANCEL.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.closeButton.setEnabled(false);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    // The gallery command is sent only on a completed release, not on cancel.
                    cmdListener.sendCmd(117571590, null);
                    this.closeButton.setEnabled(true);
                } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                    this.closeButton.setEnabled(true);
                }
            } else if (view.getId() == R.id.btn_colse) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.galleryButton.setEnabled(false);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    this.galleryButton.setEnabled(true);
                    // Re-enables gallery before sending the close command.
                    cmdListener.sendCmd(117571591, null);
                } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                    this.galleryButton.setEnabled(true);
                }
            }
            LogUtils.log(4, logTag + "onTouch --->");
        } // end if(this.cmdListener != null
        return false;
    }

    public void setMultiMode(int mode) {
        // Selects the menu item first, because hasCustomScale is read from the menu's new state. A
        // custom scale hides the makeup lead icon.
        multiMenu.selectItem(mode);
        if (multiMenu.hasCustomScale()) {
            makeupLeadIcon.setVisibility(GONE);
        }
    }

    public int getMultiIndex() {
        return this.multiMenu.getMultiIndex();
    }

    public boolean onLongClick(View view) {
        // Uses cmdListener without the null check that onTouch has, so setListener must have been
        // called before a long click arrives.
        cmdListener.sendCmd(117571585, null);
        return false;
    }

    public void setListener(UiCmdListener cmdListener) {
        this.cmdListener = cmdListener;
    }
} // end class
