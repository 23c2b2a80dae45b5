/*
 * Shows college articles as swipeable tabs, in one of two tab sets: five tabs (hot, makeup, hair,
 * body, skin) or, when the intent's article flag is 1, four tabs (hot, photo, makefriends,
 * gossip). onCreate takes the starting gid from the intent, or from shared preferences when asked
 * to. It then builds the views and tabs through initViews and may open the load-setting dialog or
 * go straight to the write-article screen. The non-private final methods can be called by the
 * listener objects built with this activity. saveSelectedGid writes the chosen gid back to
 * preferences so a later launch can reopen that tab. The sort popup, refreshCurrentList and
 * onActivityResult share sortMode and sortType.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.fragments.CollegeArticleListFragment;
import com.velbevik.show.server.data.RuleInfo;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.widget.CollegePopupMenuView;
import com.velbevik.show.widget.TabPagerAdapter;

public class CollegeArticleListTabActivity extends BaseActivity implements
        CollegeArticleListFragment.onTipListener {
    private static final int REFRESH_DELAY_MS = 2000;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_RELOAD = 2;
    /**
     * These values are the sort popup's item ids and the values held in sortMode; sortType is a
     * separate number that goes to the fragments.
     */
    public static final int SORT_BOUTIQUE = 0;
    public static final int SORT_COMMENT = 1;
    public static final int SORT_ARTICLE = 2;
    private static final String ANALYTICS_ID = "YOUR_ANALYTICS_APP_KEY";
    /**
     * Each tab set keeps its own last gid: the five-tab set under KEY_BEAUTY_GID and the four-tab
     * set under KEY_GOSSIP_GID. onCreate reads the key and saveSelectedGid writes it.
     */
    private static final String KEY_BEAUTY_GID = "key_beauty_gid";
    private static final String KEY_GOSSIP_GID = "key_gossip_gid";
    /**
     * These ctype values are matched in openRuleTarget: 100 and 400 open the web screen, 101 and
     * 201 open the section screen with different request codes.
     */
    private static final int CTYPE_WEB = 100;
    private static final int CTYPE_ARTICLE_SECTION = 101;
    private static final int CTYPE_ARTICLE_SECTION_ALT = 201;
    private static final int CTYPE_WEB_ALT = 400;
    View refreshTipView;
    private TextView updateTipText;
    private TabHost tabHost;
    private ViewPager viewPager;
    TabPagerAdapter tabAdapter;
    CollegePopupMenuView sortPopupMenu;
    BarAnimation barAnimation = null;
    TextView titleText;
    ImageView writeArticleButton;
    View ruleView;
    RuleInfo ruleInfo;
    Config config;
    /**
     * A gid of 0 means the hot tab; any other value is matched against the category gids of the
     * active tab set to pick a page.
     */
    int collegeGid = 0;
    /**
     * Every tab fragment is created with this value as extra_college_article_list_sort, and
     * refreshCurrentList reloads with it; onActivityResult sets it to 0.
     */
    int sortType = 1;
    /**
     * Starts at SORT_COMMENT, so setupPopupMenu checks that item and shows its label as the title.
     */
    int sortMode = 1;
    /**
     * True only when the article flag extra is 1; it selects the tab set, the preference key and
     * the tab-to-gid mapping.
     */
    boolean isShowBarMode;
    private ImageView sortArrowView;
    private SharedPreferences prefs;
    private int articleFlag;
    /**
     * onDismiss posts MSG_REFRESH to this handler.
     */
    Handler handler = new ArticleListHandler2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there is a saved instance state the screen is not rebuilt: it sets result 513 and
        // finishes at once.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            Intent intent = getIntent();
            collegeGid = intent.getIntExtra(
                    "extra_college_gid", 0);
            articleFlag = intent.getIntExtra(
                    "extra_article_flag", 0);
            // isShowBarMode must be known before initViews, because it picks the tab set, and
            // before the preference lookup below, because it picks the key.
            if (articleFlag == 1) {
                isShowBarMode = true;
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // With extra_need_get_gid set, the intent gid is replaced by the stored one; the
            // default 0 opens the hot tab. For example, a stored 208 in four-tab mode opens index
            // 2 (makefriends).
            if (intent.getBooleanExtra(
                    "extra_need_get_gid", false)) {
                if (isShowBarMode) {
                    collegeGid = prefs.getInt(KEY_GOSSIP_GID, 0);
                } else {
                    collegeGid = prefs.getInt(KEY_BEAUTY_GID, 0);
                }
            }

            // The layout must be set before initViews, since initViews looks up every view with
            // findViewById.
            setContentView(R.layout.college_article_list_tab_activity);
            initViews();

            config = Config.getInstance();
            // The load-setting dialog appears only when no choice has been recorded and
            // Common.isWifiConnected(this) is false.
            if (!config.isRecordLoadSetting() && !Common.isWifiConnected(this)) {
                showLoadSettingDialog();
            }
            // This path opens the write-article screen straight away with the current gid under
            // request code 2326. A RESULT_OK reply is handled in onActivityResult.
            if (getIntent().getBooleanExtra("is_to_college_show_bar", false)) {
                Intent i = new Intent(CollegeArticleListTabActivity.this,
                        CollegeWriteArticleActivity.class);
                i.putExtra("extra_college_gid", collegeGid);
                i.putExtra("extra_college_add_article", true);
                i.putExtra("is_to_college_show_bar", true);
                i.putExtra("write_article_from",
                        intent.getStringExtra("write_article_from"));
                startActivityForResult(i,
                        2326);
            }
        }
    }

    private void initViews() {
        View btnBack = this.findViewById(R.id.btn_back);
        titleText = (TextView) this.findViewById(R.id.title);
        titleText.setText(getString(R.string.college_name));
        LinearLayout titleLayout = (LinearLayout) this
                .findViewById(R.id.title_layout);
        sortArrowView = (ImageView) this.findViewById(R.id.option_arrow);
        writeArticleButton = (ImageView) this
                .findViewById(R.id.write_article);
        ruleView = findViewById(R.id.tv_rule);
        ruleView.setOnClickListener(new SetRuleClickListener(this));
        // The write button shows for a logged-in user whose level2 is 1 while a category tab (gid
        // not 0) is open; in that branch the rule view keeps its layout visibility. Otherwise the
        // four-tab set shows both the write button and the rule view, and the five-tab set hides
        // both.
        if (UserConfig.getInstance().isLoggedIn()
                && UserConfig.getInstance().getUserInfo().getLevel2() == 1
                && collegeGid != 0) {
            writeArticleButton.setVisibility(View.VISIBLE);
        } else {
            if (isShowBarMode) {
                writeArticleButton.setVisibility(View.VISIBLE);
                ruleView.setVisibility(View.VISIBLE);
            } else {
                writeArticleButton.setVisibility(View.GONE);
                ruleView.setVisibility(View.GONE);
            }
        }

        RelativeLayout titleBar = (RelativeLayout) this
                .findViewById(R.id.title_bar);

        LayoutInflater inflater = LayoutInflater.from(this);

        tabHost = (TabHost) findViewById(R.id.tab_host);
        // A TabHost that is not hosted by a TabActivity needs setup() before any tab is added;
        // TabPagerAdapter then ties tabHost and viewPager together.
        tabHost.setup();
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
        if (isShowBarMode) {
            setShowBarTab(inflater);
        } else {
            setBeautyTab(inflater);
        }
        // This runs after the tabs are added and only reaches fragments the adapter has already
        // cached; a fragment not cached at this point gets no listener here.
        bindFragmentListeners();
        sortPopupMenu = (CollegePopupMenuView) this.findViewById(R.id.pop_menu);
        // setupPopupMenu replaces the college_name title set above with the sort_comment label, so
        // titleText must already be found.
        setupPopupMenu();
        refreshTipView = this.findViewById(R.id.refresh_tip);
        updateTipText = (TextView) this.findViewById(R.id.update_tip);
        // The refresh tip view may be missing from the layout; barAnimation then stays null.
        if (refreshTipView != null) {
            barAnimation = new BarAnimation(refreshTipView,
                    0, false);
        }

        btnBack.setOnClickListener(new BackClickListener2(this));

        titleBar.setOnClickListener(new HidePanelClickListener2(this));
        titleLayout.setOnClickListener(new TogglePanelClickListener2(this));
        writeArticleButton
                .setOnClickListener(new WriteArticleClickListener2(this));
    }

    private void setBeautyTab(LayoutInflater inflater) {
        // With five tabs, a limit of 5 keeps every page alive while the user swipes, so lists are
        // not rebuilt.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        // Only the hot tab gets extra_article_flag. Every tab gets the current sortType and its
        // own gid, which decides what the fragment lists.
        Bundle hotArgs = new Bundle();
        hotArgs.putInt("extra_college_article_list_sort", sortType);
        hotArgs.putInt("extra_college_gid", 0);
        hotArgs.putInt("extra_article_flag", articleFlag);
        tabAdapter.addTab(
                tabHost.newTabSpec("hot").setIndicator(
                        createTabIndicator(inflater, R.string.hot)),
                CollegeArticleListFragment.class, hotArgs);

        Bundle makeupArgs = new Bundle();
        makeupArgs.putInt("extra_college_article_list_sort",
                sortType);
        makeupArgs.putInt("extra_college_gid", 203);
        tabAdapter.addTab(
                tabHost.newTabSpec("makeup").setIndicator(
                        createTabIndicator(inflater, R.string.tab_makeup)),
                CollegeArticleListFragment.class, makeupArgs);

        Bundle hairArgs = new Bundle();
        hairArgs.putInt("extra_college_article_list_sort", sortType);
        hairArgs.putInt("extra_college_gid", 206);
        tabAdapter.addTab(
                tabHost.newTabSpec("hair").setIndicator(
                        createTabIndicator(inflater, R.string.tab_hair)),
                CollegeArticleListFragment.class, hairArgs);

        Bundle bodyArgs = new Bundle();
        bodyArgs.putInt("extra_college_article_list_sort", sortType);
        bodyArgs.putInt("extra_college_gid", 205);
        tabAdapter.addTab(
                tabHost.newTabSpec("body").setIndicator(
                        createTabIndicator(inflater, R.string.tab_body)),
                CollegeArticleListFragment.class, bodyArgs);

        Bundle skinArgs = new Bundle();
        skinArgs.putInt("extra_college_article_list_sort", sortType);
        skinArgs.putInt("extra_college_gid", 204);
        tabAdapter.addTab(
                tabHost.newTabSpec("skin").setIndicator(
                        createTabIndicator(inflater, R.string.tab_skin)),
                CollegeArticleListFragment.class, skinArgs);

        // The start page is chosen from collegeGid, e.g. 205 → index 3 (body). A gid that matches
        // no tab leaves the pager on its current item.
        if (collegeGid == 0) {
            viewPager.setCurrentItem(0);
        } else if (collegeGid == 203) {
            viewPager.setCurrentItem(1);
        } else if (collegeGid == 206) {
            viewPager.setCurrentItem(2);
        } else if (collegeGid == 205) {
            viewPager.setCurrentItem(3);
        } else if (collegeGid == 204) {
            viewPager.setCurrentItem(4);
        }
    }

    private void setShowBarTab(LayoutInflater inflater) {
        // Four tabs here, so a limit of 4 keeps all pages alive.
        viewPager.setOffscreenPageLimit(4);
        viewPager
                .setOnPageChangeListener(new TabPageChangeWithLoadingListener(
                        this));

        Bundle hotArgs = new Bundle();
        hotArgs.putInt("extra_college_article_list_sort", sortType);
        hotArgs.putInt("extra_college_gid", 0);
        hotArgs.putInt("extra_article_flag", articleFlag);
        tabAdapter.addTab(
                tabHost.newTabSpec("hot").setIndicator(
                        createTabIndicator(inflater, R.string.hot)),
                CollegeArticleListFragment.class, hotArgs);

        Bundle photoArgs = new Bundle();
        photoArgs
                .putInt("extra_college_article_list_sort", sortType);
        photoArgs.putInt("extra_college_gid", 202);
        tabAdapter.addTab(
                tabHost.newTabSpec("photo").setIndicator(
                        createTabIndicator(inflater,
                                R.string.str_love_selfsnap)),
                CollegeArticleListFragment.class, photoArgs);

        Bundle makeFriendsArgs = new Bundle();
        makeFriendsArgs.putInt("extra_college_article_list_sort",
                sortType);
        makeFriendsArgs.putInt("extra_college_gid", 208);
        tabAdapter.addTab(
                tabHost.newTabSpec("makefriends").setIndicator(
                        createTabIndicator(inflater,
                                R.string.str_love_makefriends)),
                CollegeArticleListFragment.class, makeFriendsArgs);

        Bundle gossipArgs = new Bundle();
        gossipArgs
                .putInt("extra_college_article_list_sort", sortType);
        gossipArgs.putInt("extra_college_gid", 209);
        tabAdapter.addTab(
                tabHost.newTabSpec("gossip").setIndicator(
                        createTabIndicator(inflater, R.string.str_gossip)),
                CollegeArticleListFragment.class, gossipArgs);

        // Same rule for the four-tab set: 202 → 1, 208 → 2, 209 → 3, and any other nonzero gid
        // leaves the current item.
        if (collegeGid == 0) {
            viewPager.setCurrentItem(0);
        } else if (collegeGid == 202) {
            viewPager.setCurrentItem(1);
        } else if (collegeGid == 208) {
            viewPager.setCurrentItem(2);
        } else if (collegeGid == 209) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Inflated with a null parent and no attach, so the tab widget can adopt the view. The
     * nav_name text view is what updateTabTextSize resizes later.
     */
    private View createTabIndicator(LayoutInflater inflater, int resid) {
        RelativeLayout indicator = (RelativeLayout) inflater.inflate(
                R.layout.article_tab_indicator, null, false);
        TextView nameView = (TextView) indicator.findViewById(R.id.nav_name);
        nameView.setText(resid);
        return indicator;
    }

    /**
     * The label at currentTab is set to size 18 and all others to 16; tabs whose view or label is
     * missing are skipped.
     */
    final void updateTabTextSize(int currentTab) {
        if (tabHost != null) {
            int tabCount = tabHost.getTabWidget().getChildCount();
            for (int i = 0; i < tabCount; i++) {
                RelativeLayout rl = (RelativeLayout) tabHost.getTabWidget()
                        .getChildAt(i);
                if (rl != null) {
                    TextView nameView = (TextView) rl.findViewById(R.id.nav_name);
                    if (nameView != null) {
                        if (i == currentTab) {
                            nameView.setTextSize(18);
                        } else {
                            nameView.setTextSize(16);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while ruleInfo is null. A ctype outside 100, 101, 201 and 400 falls through the
     * switch and opens nothing.
     */
    final void openRuleTarget() {
        if (ruleInfo != null) {
            int ctype = ruleInfo.getCtype();
            String targetCid = ruleInfo.getCid();
            switch (ctype) {
            case CTYPE_WEB:
            case CTYPE_WEB_ALT:
                Intent intent2 = new Intent(CollegeArticleListTabActivity.this,
                                CollegeWebActivity.class);
                intent2.putExtra("college_cid", targetCid);
                intent2.putExtra("extra_college_ctype", ctype);
                startActivityForResult(intent2,
                        2306);
                break;
            case CTYPE_ARTICLE_SECTION:
                Intent intent1 = new Intent(CollegeArticleListTabActivity.this,
                                CollegeArticleSectionActivity.class);
                intent1.putExtra("college_cid", targetCid);
                intent1.putExtra("extra_college_ctype", ctype);
                startActivityForResult(intent1,
                        2307);
                break;
            case CTYPE_ARTICLE_SECTION_ALT:
                Intent alertIntent = new Intent(
                        CollegeArticleListTabActivity.this,
                                CollegeArticleSectionActivity.class);
                alertIntent.putExtra("college_cid",
                        targetCid);
                alertIntent.putExtra("extra_college_ctype", ctype);
                startActivityForResult(alertIntent,
                        2327);
                break;
            }
        }
    }

    /**
     * Logs a school_channel_in event for the tab position. Position 0 logs bgq_hot or xbm_hot by
     * mode; positions 1 to 3 log the same gid that saveSelectedGid assigns; position 4 exists only
     * in the five-tab set.
     */
    final void trackTabClick(int position) {
        switch (position) {
        case 0:
            if (isShowBarMode) {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "bgq_hot", null, null, null);
            } else {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "xbm_hot", null, null, null);
            }
            break;
        case 1:
            if (isShowBarMode) {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "202", null,
                        null);
            } else {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "203", null,
                        null);
            }
            break;
        case 2:
            if (isShowBarMode) {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "208", null,
                        null);
            } else {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "206", null,
                        null);
            }
            break;
        case 3:
            if (isShowBarMode) {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "209", null,
                        null);
            } else {
                TrackUtils.logEvent(this, "school_channel_in", UserConfig
                        .getInstance().getUserId(), "page_group", "205", null,
                        null);
            }
            break;
        case 4:
            TrackUtils.logEvent(this, "school_channel_in", UserConfig.getInstance()
                    .getUserId(), "page_group", "204", null, null);
            break;
        }
    }

    /**
     * Registers this activity as the tip listener on every cached list fragment, so onTip and
     * onDismiss receive its callbacks.
     */
    private void bindFragmentListeners() {
        if (tabAdapter != null && viewPager != null) {
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                Fragment f = tabAdapter.getCachedFragment(i);
                if (f != null && f instanceof CollegeArticleListFragment) {
                    ((CollegeArticleListFragment) f)
                            .setListener(CollegeArticleListTabActivity.this);
                }
            }
        }
    }

    /**
     * The tab-to-gid mapping must stay in step with setBeautyTab, setShowBarTab and trackTabClick.
     * An index outside 0 to 4 keeps the previous gid.
     */
    final void saveSelectedGid(int currentTab) {
        switch (currentTab) {
        case 0:
            collegeGid = 0;
            break;
        case 1:
            if (isShowBarMode) {
                collegeGid = 202;
            } else {
                collegeGid = 203;
            }
            break;
        case 2:
            if (isShowBarMode) {
                collegeGid = 208;
            } else {
                collegeGid = 206;
            }
            break;
        case 3:
            if (isShowBarMode) {
                collegeGid = 209;
            } else {
                collegeGid = 205;
            }
            break;
        case 4:
            collegeGid = 204;
            break;
        }
        // Unlike initViews, this check has no four-tab exception: a user who fails it sees no
        // write button after switching tabs in either mode.
        if (UserConfig.getInstance().isLoggedIn()
                && UserConfig.getInstance().getUserInfo().getLevel2() == 1
                && collegeGid != 0) {
            writeArticleButton.setVisibility(View.VISIBLE);
        } else {
            writeArticleButton.setVisibility(View.GONE);
        }

        // The gid is written under the current mode's key; commit() writes it synchronously before
        // returning.
        SharedPreferences.Editor editor = prefs.edit();
        if (isShowBarMode) {
            editor.putInt(KEY_GOSSIP_GID, collegeGid);
        } else {
            editor.putInt(KEY_BEAUTY_GID, collegeGid);
        }
        editor.commit();

    }

    /**
     * Acts only on the page shown now: if its fragment is cached, it scrolls to the top and calls
     * loadArticles with first argument 1 and the current sortType; otherwise nothing happens.
     */
    final void refreshCurrentList() {
        if (tabAdapter != null && viewPager != null) {
            Fragment f = tabAdapter.getCachedFragment(viewPager
                    .getCurrentItem());
            if (f != null && f instanceof CollegeArticleListFragment) {
                ((CollegeArticleListFragment) f).scrollToTop();
                ((CollegeArticleListFragment) f).loadArticles(
                        1, sortType);
            }
        }
    }

    private void setupPopupMenu() {
        if (sortPopupMenu != null) {
            // The item ids are the SORT_* constants, which setItemChecked and sortMode also use.
            sortPopupMenu.addItem(R.string.sort_boutique, SORT_BOUTIQUE);
            sortPopupMenu.addItem(R.string.sort_comment, SORT_COMMENT);
            sortPopupMenu.addItem(R.string.sort_article, SORT_ARTICLE);

            // sortMode is 1 at this point, so the SORT_COMMENT item is checked and its label
            // becomes the title.
            sortPopupMenu.setItemChecked(sortMode, true);
            titleText.setText(R.string.sort_comment);
            sortPopupMenu
                    .setOnItemClickListener(new SortMenuItemClickListener2(this));
        }
    }

    /**
     * The arrow points up while the menu is open; hideSortMenu turns it back down.
     */
    final void showSortMenu() {
        if (sortPopupMenu != null) {
            sortArrowView
                    .setImageResource(R.drawable.article_detail_arrow_up);
            sortPopupMenu.show();
        }
    }

    final void hideSortMenu() {
        if (sortPopupMenu != null) {
            sortArrowView
                    .setImageResource(R.drawable.article_detail_arrow_down);
            sortPopupMenu.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sort menu first; only a second press leaves the screen.
        if (sortPopupMenu != null && sortPopupMenu.isShown()) {

            hideSortMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the write-article screen started in onCreate.
        if (requestCode == 2326
                && resultCode == RESULT_OK) {
            // The old item is unchecked before sortMode changes, so only one item stays checked.
            sortPopupMenu.setItemChecked(sortMode, false);
            sortMode = SORT_ARTICLE;
            sortPopupMenu.setItemChecked(sortMode, true);
            titleText.setText(R.string.sort_article);
            sortType = 0;
            // The reload runs on the page current before the tab switch below.
            refreshCurrentList();
            if (data != null) {
                // The returned gid selects a page by four-tab indices (202 → 1, 208 → 2, 209 → 3);
                // 0 or any other value leaves the page as it is.
                switch (data.getIntExtra(
                        "extra_college_gid", 0)) {
                case 202:
                    viewPager.setCurrentItem(1);
                    break;
                case 208:
                    viewPager.setCurrentItem(2);
                    break;
                case 209:
                    viewPager.setCurrentItem(3);
                    break;
                }
            }
        }
    }

    /**
     * The dialog is shown before its window content is replaced, and it cannot be cancelled, so
     * the user must press a button. Yes starts selected. Each touch listener gets the two buttons
     * in opposite order, and each click listener gets the dialog and the checkbox.
     */
    private void showLoadSettingDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.load_image_dialog);
        Button btnYes = (Button) window.findViewById(R.id.btn_yes);
        Button btnNo = (Button) window.findViewById(R.id.btn_no);
        CheckBox cb = (CheckBox) window.findViewById(R.id.cb_is_recoed);
        btnYes.setSelected(true);
        btnNo.setOnTouchListener(new TabButtonTouchListener(this, btnYes, btnNo));
        btnYes.setOnTouchListener(new TabButtonTouchListenerAlt(this, btnNo, btnYes));
        btnNo.setOnClickListener(new LoadSettingNoImageListener(this,
                dialog, cb));
        btnYes.setOnClickListener(new LoadSettingImageListener(this,
                dialog, cb));
    }

    @Override
    public void onDismiss() {
        // Removing the pending MSG_REFRESH first keeps at most one refresh message in the queue.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onTip(int nTip) {
        // Formats the refresh_tip string with nTip; nothing happens if the tip text view was not
        // in the layout.
        if (updateTipText != null) {
            updateTipText.setText(String.format(getResources().getString(
                    R.string.refresh_tip), nTip));
        }
    }
}
