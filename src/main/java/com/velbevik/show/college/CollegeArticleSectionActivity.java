/*
 * Shows one college course, article or topic as a pull-to-refresh list of sections (floors),
 * loaded from the server in pages of ten and re-sorted through a title popup menu. onCreate reads
 * the content type and id from the launching intent, builds the views and starts either a plain
 * section load or a participation load. Server replies come back through onRequestResult, which
 * posts a task per event code to the UI thread. Child screens (comment editor, login, write
 * article, camera) return through onActivityResult, which switches sort mode, inserts comments or
 * reloads. Sort mode, paging direction and the partial-floor state live in shared fields that the
 * listener and task classes read and write.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.CommentsParam;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.MyParticipationParam;
import com.velbevik.show.server.data.RedirectFloorsParam;
import com.velbevik.show.server.data.Section;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.SectionDetailInfo;
import com.velbevik.show.server.data.ToInfo;
import com.velbevik.show.server.data.VideoInfo;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.ArticleSectionMenu;
import com.velbevik.show.widget.CollegeAddMakeupLayout;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.CollegePopupMenuView;
import com.velbevik.show.widget.CollegeReportLayout;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.CollegeThroughPopupView;
import com.velbevik.show.widget.EllipsizingTextView;
import com.velbevik.show.widget.PullToRefreshListView;
import com.velbevik.show.widget.SmallVideoLayout;

import java.util.List;

/**
 * Acts as the listener for the section adapter, the RPC client, both popup menus and the small
 * video player, so callbacks from all of them arrive here.
 */
public class CollegeArticleSectionActivity extends BaseActivity
        implements ArticleSectionListAdapter.OnLoadMoreCommentListener, RPCClient.OnRequestListener,
        CollegePopupMenuView.OnItemClickListener, CollegeThroughPopupView.OnThroughItemClickListener,
        SmallVideoLayout.OnPortraitVideoListener {

    /**
     * Content type codes read from the "extra_college_ctype" extra; CTYPE_ARTICLE gets a
     * four-entry sort menu and CTYPE_TOPIC turns on topic mode.
     */
    public static final int CTYPE_COURSE = 101;
    public static final int CTYPE_ARTICLE = 201;
    public static final int CTYPE_TOPIC = 202;
    public static final int CTYPE_OTHER = 300;

    /**
     * Paging direction sent to the server: DIRECTION_NEXT pages after the last loaded section,
     * DIRECTION_PREVIOUS before the first.
     */
    private static final int DIRECTION_NEXT = 0;
    private static final int DIRECTION_PREVIOUS = 1;

    // How scrollToSection matches the given id: by section id or by floor id
    private static final int SCROLL_BY_SECTION_ID = 200;
    private static final int SCROLL_BY_FLOOR_ID = 201;

    private FrameLayout titleBarLayout;
    PullToRefreshListView sectionListView;
    ArticleSectionListAdapter sectionAdapter;
    SectionCourseInfoRes courseInfo;
    ImageView favoriteIcon;
    private RelativeLayout writeCommentLayout;
    private RelativeLayout shareLayout;
    RelativeLayout favoriteLayout;
    private TextView backButton;
    private TextView titleText;
    private ImageView optionArrow;
    private LinearLayout titleLayout;
    private EllipsizingTextView articleTitleView;
    CollegePopupMenuView popupMenu;
    CollegeReportLayout reportLayout;
    ArticleSectionMenu sectionMenu;
    String cid;
    private int contentType;
    private boolean isTopicMode;
    private TrackUtils.TimeAddUp readTimer;
    SmallVideoLayout videoLayout;
    private RelativeLayout portraitWarnLayout;
    RelativeLayout portraitTipLayout;
    private TextView goOnButton;
    private TextView cancelButton;
    private Animation tipFadeInAnim;
    Animation tipFadeOutAnim;
    private String targetId;
    private String userId;
    private RemoteImageCache imageCache;
    CollegeShareView shareView;
    private CollegeLoadingLayout loadingLayout;
    private RelativeLayout loadFailedLayout;
    private LinearLayout throughLayout;
    CollegeThroughPopupView throughPopupView;
    LinearLayout particalTipLayout;
    RelativeLayout assignDialog;
    private TextView preOneButton;
    private TextView nextOneButton;
    /**
     * Floors returned for the partial (participation) view; updateParticalButtons and
     * scrollToSection with SCROLL_BY_SECTION_ID need it to be non-empty.
     */
    int[] particalFloors;
    private TextView particalDescriptionView;
    private int hairTemplateId;
    private int hairColorIndex;
    private String mid;
    private CollegeAddMakeupLayout makeupLayout;
    RelativeLayout hairLoadingLayout;
    HairTemplateDownloader hairDownloader;
    /**
     * Passed as the size argument when the RemoteImageCache is created in refreshSectionList.
     */
    private final int cacheSize = 5;
    /**
     * 1 means the content is favorited; copied from the course detail on each list refresh and
     * used to pick the favorite icon.
     */
    int favoritedState = 0;
    /**
     * Holds the section id whose comments were last requested by onImageClick, despite the name.
     */
    int commentSectionIndex = -1;
    /**
     * Section the comment editor was opened for; onActivityResult (request 2310) adds the new
     * comment to this section.
     */
    private int commentSectionId = -1;
    /**
     * Server sort flag: 0 all, 1 author only, 2 pictures only, 3 last reply, 4 hot reply, matching
     * the titles set in onMenuItemSelected.
     */
    int sortMode = 0;
    boolean isRefreshing = false;
    /**
     * While true, loadPreviousSections sends no request.
     */
    boolean bottomLoadLocked = false;
    boolean isParticalMode = false;
    int loadDirection = 0;
    private boolean isSingleSection = false;
    /**
     * Position within particalFloors; 0 is the newest end, so the "next" button is disabled there.
     */
    int particalIndex = 0;
    int particalSectionId = -1;
    private String makeupFile = null;
    private int actionType = 0;
    boolean isThroughToPartical = false;
    boolean isFromProbation = false;
    int redirectFloorId = 0;
    int gid = 0;
    /**
     * Highest floor reached while reading, logged once in onDestroy.
     */
    int maxViewedFloor = 0;
    boolean isLandscape = false;
    boolean orientationChanged = false;
    boolean allowPortraitRotate = true;
    boolean allowLandscapeRotate = true;
    /**
     * Created on the main thread, so delayed runnables such as TipHideRunnable run on the UI
     * thread.
     */
    private Handler uiHandler = new Handler();
    private OrientationListener orientationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must precede initViews, which looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_article_detail);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so this screen expects to be started with extras
        // present.
        cid = intent.getExtras().getString("college_cid");
        contentType = intent.getExtras().getInt("extra_college_ctype");
        isThroughToPartical = intent.getExtras().getBoolean("extra_college_through_to_partical", false);
        isFromProbation = intent.getExtras().getBoolean("extra_college_is_from_probation_list", false);
        // Topic mode is fixed before initViews because the title text, popup items and
        // through-menu all depend on it.
        if (contentType == CTYPE_TOPIC) {
            isTopicMode = true;
        }
        targetId = intent.getStringExtra("college_targetid");
        if (isTopicMode) {
            // Topic mode starts sorted by last reply (flag 3), matching the title and the checked
            // menu item 1 set in initViews.
            sortMode = 3;
        }
        // The read timer starts at creation, is paused and resumed with the activity and reported
        // in onDestroy.
        readTimer = new TrackUtils.TimeAddUp();
        readTimer.restart();
        userId = UserConfig.getInstance().getUserId();
        initViews();
        bindClickListeners();
        // When opened straight to the partial view, participation floors are fetched first instead
        // of the normal first page of sections.
        if (isThroughToPartical) {
            loadMyParticipation();
        } else {
            // First load: full reload (preid -1) in sort mode, with the pull indicator shown.
            requestSections(sortMode, DIRECTION_NEXT, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareView != null) {
            // Lets the share view finish a pending WeChat share once this screen is back in front.
            shareView.handleWeixinShareResult();
        }
        if (videoLayout != null) {
            videoLayout.onResume();
        }
        if (readTimer != null) {
            readTimer.resume();
        }
    }

    @Override
    public void onPause() {
        if (imageCache != null) {
            // Shrinks the image cache while the screen is not visible; the cache is fully released
            // only in onDestroy.
            imageCache.trimMemory(2);
        }
        if (readTimer != null) {
            readTimer.pause();
        }
        if (videoLayout != null) {
            videoLayout.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (imageCache != null) {
            imageCache.release();
        }
        // Logs the deepest floor viewed; the int is passed to the logger as a string.
        TrackUtils.logEvent(CollegeArticleSectionActivity.this, "school_topic_viewfloor",
                UserConfig.getInstance().getUserId(), cid,
                new StringBuilder(String.valueOf(maxViewedFloor)).toString(), null,
                null);
        if (readTimer != null && cid != null) {
            // Reports the accumulated reading time only when a content id was read from the
            // intent.
            readTimer.reportTopicTime(CollegeArticleSectionActivity.this, cid);
        }
        if (videoLayout != null) {
            videoLayout.release();
        }
        if (orientationListener != null) {
            // Stops sensor-driven orientation callbacks that enableOrientationListener started
            // when a video was shown.
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the share view and the video player before this screen
        // checks its own codes.
        if (shareView != null) {
            shareView.handleActivityResult(requestCode, resultCode, data);
        }
        if (videoLayout != null) {
            videoLayout.forwardActivityResult(requestCode, resultCode, data);
        }
        // Result code 536 is checked before any request code, so it takes effect whichever child
        // screen returned it: the list switches to last-reply order and reloads.
        if (resultCode == 536) {
            sortMode = 3;
            titleText.setText(R.string.article_last_reply);
            if (contentType == CTYPE_COURSE) {
                // The course menu lists last reply at position 1, while the article menu uses
                // positions equal to sortMode, so 3 is selected there.
                popupMenu.setItemSelected(1);
            } else if (contentType == CTYPE_ARTICLE) {
                popupMenu.setItemSelected(sortMode);
            }
            throughLayout.setVisibility(View.GONE);
            particalTipLayout.setVisibility(View.GONE);
            reloadCurrent(false);
        } else if (requestCode == 2310) {
            if (resultCode == RESULT_OK && data != null) {
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.setUserid(UserConfig.getInstance().getUserId());
                authorInfo.setNickname(UserConfig.getInstance().getUserInfo().getNickname());
                authorInfo.setIcon(UserConfig.getInstance().getUserInfo().getIcon());

                ToInfo toInfo = new ToInfo();
                // The reply target's nickname is read back from the same extra key that
                // openCommentEditor sent.
                toInfo.setNickname(data.getExtras().getString("extra_college_nickname"));

                CommentInfo commentInfo = new CommentInfo();
                commentInfo.setAdddate(DateUtils.getCurrentTimeString());
                commentInfo.setAuthor(authorInfo);
                commentInfo.setTo(toInfo);
                commentInfo.setCommentid(data.getExtras().getString("extra_college_commentid"));
                commentInfo.setContent(data.getExtras().getString("extra_college_content"));

                if (sectionAdapter != null) {
                    sectionAdapter.addComment(commentSectionId, commentInfo);
                }
                // Posting a comment leaves the partial view tip hidden.
                particalTipLayout.setVisibility(View.GONE);
            }

        } else if (requestCode == 2313) {
            if (resultCode == RESULT_OK) {
                reloadCurrent(false);
                if (isTopicMode) {
                    sectionMenu.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 2320) {
            if (resultCode == RESULT_OK) {
                reloadCurrent(false);
            }
        } else if (requestCode == 2336) {
            if (resultCode == RESULT_OK) {
                loadMyParticipation();
            }
        } else if (requestCode == 2326) {
            if (resultCode == RESULT_OK) {
                sortMode = 3;
                titleText.setText(R.string.article_last_reply);
                if (contentType == CTYPE_COURSE) {
                    popupMenu.setItemSelected(1);
                } else if (contentType == CTYPE_ARTICLE) {
                    popupMenu.setItemSelected(sortMode);
                }
                // Topic mode keeps the through button visible in every sort mode.
                if (!isTopicMode) {
                    throughLayout.setVisibility(View.GONE);
                }
                particalTipLayout.setVisibility(View.GONE);
                reloadCurrent(false);
            }
        } else if (requestCode == 263){
            if (resultCode != 3){
                Config.getInstance().setFirstCamera(false);
                Intent cameraIntent = new Intent(CollegeArticleSectionActivity.this,ArcCamera.class);
                cameraIntent.putExtra("action_type",((MyApplication)getApplication()).getActionType());
                cameraIntent.putExtra("need_auto_save",Config.getInstance().isAutoSave());
                cameraIntent.putExtra("extra_trymakeup_filename",makeupFile);
                cameraIntent.putExtra("extra_college_mid", mid);
                cameraIntent.putExtra("college_cid", cid);
                cameraIntent.putExtra("extra_college_gid", gid);
                // actionType 1 marks a makeup try-on and 2 a hair try-on, which also carries the
                // hair template id and color index.
                if (actionType == 1){
                    cameraIntent.putExtra("extra_is_from_trymakeup",true);
                } else if (actionType == 2){
                    cameraIntent.putExtra("extra_is_from_tryhair",true);
                    cameraIntent.putExtra("extra_hair_template_id",hairTemplateId);
                    cameraIntent.putExtra("extra_hair_template_color_index",hairColorIndex);
                }
                // The camera is started for result 261.
                startActivityForResult(cameraIntent, 261);
            }
        } else if (requestCode == 2308) {
            if (resultCode == RESULT_OK) {
                if (isTopicMode) {
                    sectionMenu.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the share sheet first, then leaves landscape video through the player, and
        // only otherwise closes the activity.
        if (shareView != null && shareView.isShown()) {
            shareView.hide();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && videoLayout != null) {
            videoLayout.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds every view field; called once from onCreate after contentType and isTopicMode are set.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.title);
        if (isTopicMode) {
            titleText.setText(R.string.article_last_reply);
        } else {
            titleText.setText(R.string.article_look_all);
        }
        optionArrow = (ImageView) findViewById(R.id.option_arrow);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleBarLayout = (FrameLayout) findViewById(R.id.title_bar);
        favoriteIcon = (ImageView) findViewById(R.id.action_favorite);
        throughPopupView = (CollegeThroughPopupView) findViewById(R.id.through_pop_menu);
        throughPopupView.setOnThroughItemClickListener(this);
        if (isTopicMode) {
            throughPopupView.applyTopicMode();
        }
        // The through button starts visible; onMenuItemSelected hides it for the filtered sort
        // modes.
        throughLayout = (LinearLayout) findViewById(R.id.through);
        throughLayout.setVisibility(View.VISIBLE);
        throughLayout.setOnClickListener(new SectionToggleClickListener(this));
        writeCommentLayout = (RelativeLayout) findViewById(R.id.action_write_comment_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.action_share_layout);
        favoriteLayout = (RelativeLayout) findViewById(R.id.action_favorite_layout);

        titleBarLayout.setOnClickListener(new HidePanelsClickListener(this));

        articleTitleView = (EllipsizingTextView) findViewById(R.id.article_title);
        articleTitleView.setMaxLines(2);

        sectionListView = (PullToRefreshListView) findViewById(R.id.article_section_list);
        sectionListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        sectionListView.getRefreshableView().setDivider(null);
        sectionListView.setOnRefreshListener(new RefreshListener(this));
        sectionListView.setOnFirstItemVisibleListener(new FirstItemVisibleListener(this));
        sectionListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

        popupMenu = (CollegePopupMenuView) findViewById(R.id.pop_menu);
        // Article menu positions equal the server sort flags 0 to 3; other types list only "all"
        // and "last reply", which onMenuItemSelected maps to flags 0 and 3, plus "hot reply" (flag
        // 4) in topic mode.
        if (contentType == CTYPE_ARTICLE) {
            popupMenu.addItem(R.string.article_look_all, 0);
            popupMenu.addItem(R.string.artile_look_author, 1);
            popupMenu.addItem(R.string.article_look_picture, 2);
            popupMenu.addItem(R.string.article_last_reply, 3);
        } else {
            popupMenu.addItem(R.string.article_look_all, 0);
            popupMenu.addItem(R.string.article_last_reply, 1);
            if (isTopicMode) {
                popupMenu.addItem(R.string.article_hot_reply, 2);
            }
        }
        // The initially checked item matches the starting sortMode: last reply for topics, all
        // otherwise.
        if (isTopicMode) {
            popupMenu.setItemChecked(1, true);
        } else {
            popupMenu.setItemChecked(0, true);
        }
        popupMenu.setOnItemClickListener(this);
        shareView = (CollegeShareView) findViewById(R.id.college_share_view);
        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
        reportLayout = (CollegeReportLayout) findViewById(R.id.report_view);
        sectionMenu = (ArticleSectionMenu) findViewById(R.id.section_menu);
        sectionMenu.setOnReportSection(new ReportSectionListener(this));

        // The loading overlay is shown until the first response hides it.
        showLoadingLayout();

        initLoadFailed();
        initParticalTip();
        initAssignDialog();

        makeupLayout = (CollegeAddMakeupLayout) findViewById(R.id.add_makeup_layout);
        makeupLayout.setCurrentActivity(1);

        initHairLoading();

        initPortraitWarning();
    }

    /**
     * Accepts a floor number in the range 0 to sectionnum - 1, e.g. with 10 sections "0" to "9"
     * pass and "10" fails; non-numbers and any exception inside the check show the wrong-input
     * toast, and null input returns false without a toast.
     */
    boolean validateFloorInput(String floorNumStr) {
        boolean validate = false;
        if (floorNumStr != null) {
            try {
                int floorNum = Integer.valueOf(floorNumStr);
                if (floorNum >= 0 && floorNum < courseInfo.getCourseDetailInfo().getSectionnum()) {
                    validate = true;
                } else {
                    Toast.makeText(CollegeArticleSectionActivity.this, R.string.input_wrong, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignore) {
                Toast.makeText(CollegeArticleSectionActivity.this, R.string.input_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        return validate;
    }

    /**
     * Hides the soft keyboard when one is active and then moves focus to the given view.
     */
    void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.requestFocus();
        view.setFocusable(true);
    }

    private void initAssignDialog() {
        assignDialog = (RelativeLayout) findViewById(R.id.through_assignation_dialog);
        TextView dialogTitle = (TextView) assignDialog.findViewById(R.id.dialog_title);
        // The floor limit in the title starts at 100; updateAssignTitle replaces it with the real
        // maximum before the dialog is shown.
        dialogTitle.setText(String.format(getResources().getString(R.string.through_assignation_title), 100));

        ImageView close = (ImageView) assignDialog.findViewById(R.id.dialog_close);
        close.setOnClickListener(new AssignDialogCloseListener(this));

        final EditText floorInputText = (EditText) assignDialog.findViewById(R.id.floor_num);
        TextView throughBtn = (TextView) assignDialog.findViewById(R.id.through_btn);
        // The jump button reads the floor from this input when clicked.
        throughBtn.setOnClickListener(new AssignThroughClickListener(this, floorInputText));
    }

    /**
     * Called with sectionnum - 1, e.g. 25 sections gives 24, the largest value validateFloorInput
     * accepts.
     */
    private void updateAssignTitle(int maxFloorNum) {
        if (assignDialog != null) {
            TextView dialogTitle = (TextView) assignDialog.findViewById(R.id.dialog_title);
            dialogTitle.setText(String.format(getResources().getString(R.string.through_assignation_title), maxFloorNum));
        }
    }

    /**
     * Resets both partial-navigation buttons to enabled, then disables the ends: with 3 floors,
     * index 0 shows (3, 3) and disables "next", index 2 shows (1, 3) and disables "previous"; with
     * one floor both are disabled.
     */
    final void updateParticalButtons() {
        preOneButton.setBackgroundResource(R.drawable.partical_next_bg);
        nextOneButton.setBackgroundResource(R.drawable.partical_next_bg);
        preOneButton.setTextColor(0XffFFFFFF);
        nextOneButton.setTextColor(0XffFFFFFF);

        particalDescriptionView.setText(String.format(getResources().getString(R.string.partical_description),
                particalFloors.length - particalIndex, particalFloors.length));
        if (particalIndex >= (particalFloors.length - 1)) {
            preOneButton.setBackgroundResource(R.drawable.partical_next_bg_disable);
            preOneButton.setTextColor(0XffAB9D81);
        }
        if (particalIndex <= 0) {
            nextOneButton.setBackgroundResource(R.drawable.partical_next_bg_disable);
            nextOneButton.setTextColor(0XffAB9D81);
        }
    }

    private void initParticalTip() {
        particalTipLayout = (LinearLayout) findViewById(R.id.through_partical_tip);

        particalDescriptionView = (TextView) particalTipLayout.findViewById(R.id.partical_description);
        // Placeholder counts of 0 until participation floors arrive.
        particalDescriptionView.setText(String.format(getResources().getString(R.string.partical_description), 0, 0));

        preOneButton = (TextView) particalTipLayout.findViewById(R.id.pre_one);
        preOneButton.setOnClickListener(new PreOneClickListener(this));
        nextOneButton = (TextView) particalTipLayout.findViewById(R.id.next_one);
        nextOneButton.setOnClickListener(new SectionRetryClickListener(this));
        ImageView closeParticalTip = (ImageView) particalTipLayout.findViewById(R.id.close);
        closeParticalTip.setOnClickListener(new HideHeaderClickListener(this));
    }

    private void initLoadFailed() {
        loadFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
        View retryBtn = loadFailedLayout.findViewById(R.id.loading_again);
        retryBtn.setOnClickListener(new SectionRefreshClickListener(this));
    }

    /**
     * The full-screen failure panel is used only when no sections are loaded; with content already
     * on screen a toast is shown instead so the list stays visible.
     */
    final void showLoadFailed() {
        if (courseInfo == null || courseInfo.getSections() == null || courseInfo.getSections().isEmpty()) {
            if (loadFailedLayout != null) {
                loadFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(CollegeArticleSectionActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }

    final void hideLoadFailed() {
        if (loadFailedLayout != null && loadFailedLayout.isShown()) {
            loadFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding before showing restarts the loading overlay if it is already up.
     */
    final void showLoadingLayout() {
        if (loadingLayout != null) {
            hideLoadingLayout();
            loadingLayout.show();
        }
    }

    final void hideLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new SectionCloseClickListener(this));
        writeCommentLayout.setOnClickListener(new SectionReloadClickListener(this));
        shareLayout.setOnClickListener(new SectionActionClickListener(this));
        favoriteLayout.setOnClickListener(new FavoriteClickListener(this));
        titleLayout.setOnClickListener(new SectionMenuClickListener(this));
    }

    final void showPopMenu() {
        if (popupMenu != null) {
            optionArrow.setImageResource(R.drawable.article_detail_arrow_up);
            popupMenu.show();
        }
    }

    final void hidePopMenu() {
        if (popupMenu != null) {
            optionArrow.setImageResource(R.drawable.article_detail_arrow_down);
            popupMenu.dismiss();
        }
    }

    /**
     * isSingleSection is true only when the course reports exactly one section, and stays false
     * while course data is missing.
     */
    private void updateSingleSection() {
        isSingleSection = false;
        if (courseInfo != null && courseInfo.getCourseDetailInfo() != null) {
            if (courseInfo.getCourseDetailInfo().getSectionnum() == 1) {
                isSingleSection = true;
            } else {
                isSingleSection = false;
            }
        }
    }

    /**
     * Needs courseInfo with its detail loaded; the adapter and image cache are created on the
     * first call and only fed new data afterwards.
     */
    final void refreshSectionList() {
        updateSingleSection();
        if (sectionAdapter == null) {
            imageCache = new RemoteImageCache(this, cacheSize, Common.SERVER_DIR, 8);
            sectionAdapter = new ArticleSectionListAdapter(this, courseInfo, this, isTopicMode);
            sectionAdapter.setRemoteImageCache(imageCache);
            sectionAdapter.setLoadMoreState(isParticalMode, isSingleSection);
            sectionListView.getRefreshableView().setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setLoadMoreState(isParticalMode, isSingleSection);
            sectionAdapter.setSectionCourse(courseInfo);
            sectionAdapter.notifyDataSetChanged();
        }
        if (shareView != null) {
            shareView.setData(courseInfo);
        }
        // Favorite state comes from the server data on each refresh, overriding what a toggle set
        // locally.
        favoritedState = courseInfo.getCourseDetailInfo().getFavorited();
        if (favoritedState == 1) {
            favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
        } else {
            favoriteIcon.setImageResource(R.drawable.icon_favorite);
        }
        articleTitleView.setText(courseInfo.getCourseDetailInfo().getTitle());

        // Outside topic mode, last-reply order lands on the second floor; otherwise the list goes
        // back to the top.
        if (sortMode == 3 && !isTopicMode) {
            scrollToSecondFloor();
        } else {
            if (sectionListView != null) {
                sectionListView.getRefreshableView().setSelection(0);
            }
        }
    }

    /**
     * Requests the next 5 comments of a section after the comment id preid; if no course is
     * loaded, the request is sent with only the context set.
     */
    @Override
    public void onImageClick(String preid, int sectionid) {
        CommentsParam param = new CommentsParam(CollegeArticleSectionActivity.this);
        if (courseInfo != null) {
            param.setCid(courseInfo.getCourseDetailInfo().getCid());
            param.setSectionid(sectionid);
            param.setPagesize(5);
            param.setPreid(preid);
            param.setUserid(UserConfig.getInstance().getUserId());
        }
        commentSectionIndex = sectionid;
        RPCClient.getInstance().getComments(param, this);
    }

    private void reloadCurrent(boolean refresh) {
        requestSections(sortMode, DIRECTION_NEXT, true, refresh);
    }

    private void loadSectionsPage(int direction) {
        requestSections(sortMode, direction, false, true);
    }

    /**
     * A pull at the top with first set does a full reload, a pull without it loads the previous
     * page, and any other pull loads the next page.
     */
    void loadWithDirection(boolean refresh, boolean first) {
        if (refresh) {
            if (first) {
                reloadCurrent(true);
            } else {
                loadSectionsPage(DIRECTION_PREVIOUS);
            }
        } else {
            loadSectionsPage(DIRECTION_NEXT);
        }
    }

    /**
     * No request is started while the list is already refreshing or while bottom loading is
     * locked.
     */
    final void loadPreviousSections() {
        if (sectionListView != null && !sectionListView.isRefreshing() && !bottomLoadLocked) {
            requestSections(sortMode, DIRECTION_PREVIOUS, false, true);
        }
    }

    final void loadNextSections() {
        if (sectionListView != null && !sectionListView.isRefreshing()) {
            requestSections(sortMode, DIRECTION_NEXT, false, true);
        }
    }

    @Override
    public void onCommentSubmit(int sectionId, String commentId, String recipient, String
            recipientName) {
        openCommentEditor(sectionId, commentId, recipient, recipientName);
    }

    /**
     * Sends the cid, section id and reply target to the comment editor; its result comes back as
     * request 2310.
     */
    private void openCommentEditor(int sectionId, String commentId, String recipient,
                                   String recipientName) {
        if (courseInfo != null) {
            commentSectionId = sectionId;
            Intent intent = new Intent();
            intent.setClass(CollegeArticleSectionActivity.this, CollegeCommentActivity.class);
            intent.putExtra("college_cid", courseInfo.getCourseDetailInfo().getCid());
            intent.putExtra("college_sectionid", sectionId);
            intent.putExtra("extra_college_commentid", commentId);
            intent.putExtra("extra_college_content", recipient);
            intent.putExtra("extra_college_nickname", recipientName);

            startActivityForResult(intent, 2310);
        }
    }

    /**
     * Needs a loaded course; the group id and cid go to the editor, and goods content (isgoods ==
     * 1) also sends comment type 2.
     */
    final void launchWriteArticle() {
        if (courseInfo != null) {
            Intent intent = new Intent();
            intent.setClass(CollegeArticleSectionActivity.this, CollegeWriteArticleActivity.class);
            intent.putExtra("write_article_from", "initiative");
            intent.putExtra("extra_college_gid", courseInfo.getCourseDetailInfo().getGid());
            intent.putExtra("college_cid", courseInfo.getCourseDetailInfo().getCid());
            if (courseInfo.getCourseDetailInfo().getIsgoods() == 1) {
                intent.putExtra("extra_college_produce_comment_type", 2);
            }
            startActivityForResult(intent, 2326);
        }
    }

    @Override
    public void onFeedbackOpen(String userId) {
        Intent intent = new Intent();
        intent.setClass(CollegeArticleSectionActivity.this, CollegePersonalActivity.class);
        intent.putExtra("college_targetid", userId);
        // Its result is handled as request 2308, which closes the section menu in topic mode.
        startActivityForResult(intent, 2308);
    }

    @Override
    public void onUrlOpen(String url) {
        Intent intent = new Intent();
        intent.setClass(CollegeArticleSectionActivity.this, CollegePreviewActivity.class);
        intent.putExtra("extra_college_preview", url);
        // No branch in onActivityResult handles request 2312, so this result only reaches the
        // share and video handlers.
        startActivityForResult(intent, 2312);
    }

    /**
     * Recomputes the single-section flag and redraws without replacing the adapter's data.
     */
    final void refreshAdapter() {
        updateSingleSection();
        if (sectionAdapter != null) {
            sectionAdapter.setLoadMoreState(isParticalMode, isSingleSection);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the second section of type 0: with types [1, 0, 1, 0] index 1 is the first such
     * floor and index 3 is selected; with fewer than two, nothing moves.
     */
    private void scrollToSecondFloor() {
        if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
            List<Section> sections = courseInfo.getSections();
            int floorNum = 0;
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                if (section.getType() == 0) {
                    if (floorNum == 1) {
                        sectionListView.getRefreshableView().setSelection(i);
                        break;
                    }
                    floorNum++;
                }
            }
        }
    }

    /**
     * With SCROLL_BY_SECTION_ID, nothing happens until partial floors exist; with
     * SCROLL_BY_FLOOR_ID on a course, matching floors by the course author are skipped and the
     * search goes on.
     */
    void scrollToSection(int type, int id) {
        if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
            if (type == SCROLL_BY_SECTION_ID) {
                if (particalFloors == null || particalFloors.length == 0) {
                    return;
                }
            }
            List<Section> sections = courseInfo.getSections();
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                int conditionId;
                if (type == SCROLL_BY_SECTION_ID) {
                    conditionId = section.getDetailSectionInfo().getSectionid();
                } else {
                    conditionId = section.getDetailSectionInfo().getFloorid();
                }
                if (conditionId == id) {
                    if (contentType == CTYPE_COURSE && type == SCROLL_BY_FLOOR_ID) {
                        // The author user ids are compared with equals, so both authors and their
                        // ids must be non-null.
                        if (!section.getDetailSectionInfo().getAuthor().getUserid().equals(courseInfo.getCourseDetailInfo().getAuthor().getUserid())) {
                            sectionListView.getRefreshableView().setSelection(i);
                            break;
                        }
                    } else {
                        sectionListView.getRefreshableView().setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onEmptyStateChangedLogin() {
        // The login result comes back as request 2313, which reloads the list on success.
        Intent intent = new Intent(CollegeArticleSectionActivity.this, CollegeLoginActivity.class);
        intent.putExtra("register_from", "follow-user");
        startActivityForResult(intent, 2313);
    }

    @Override
    public void onShareUrl(String url) {
        TrackUtils.logEvent(CollegeArticleSectionActivity.this, "school_try_buy",
                UserConfig.getInstance().getUserId(), cid, null, null, null);
        Intent intent = new Intent(CollegeArticleSectionActivity.this, WebActivity.class);
        intent.putExtra("need_post", true);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.product_detail));
        startActivityForResult(intent, 280);

    }

    /**
     * Takes the current state: 0 sends flag 1 through doFavorite, any other value sends flag 0
     * through cancelFavorite; the favorite area stops taking clicks before the request goes out.
     */
    final void favoriteToggle(int favorited) {
        if (favoriteLayout != null) {
            favoriteLayout.setClickable(false);
        }
        DoFavoriteParam param = new DoFavoriteParam(CollegeArticleSectionActivity.this);
        param.setCid(cid);
        param.setUserid(UserConfig.getInstance().getUserId());
        if (favorited == 0) {
            param.setFlag(1);
            RPCClient.getInstance().doFavorite(param, this);
        } else {
            param.setFlag(0);
            RPCClient.getInstance().cancelFavorite(param, this);
        }
    }

    @Override
    public void onPopupDismissed() {
        hidePopMenu();
    }

    @Override
    public void onLoadMore() {
        launchWriteArticle();
    }

    /**
     * Each handled event code is wrapped in a task and posted with runOnUiThread so view changes
     * run on the UI thread; 339 carries section pages and 334 participation floors, and unknown
     * codes are dropped.
     */
    @Override
    public void onRequestResult(int resultCode, int eventCode, int status, Object response) {
        switch (eventCode) {
            case 309:
                runOnUiThread(new RequestResult309Task(this, resultCode, response));
                break;
            case 315:
                runOnUiThread(new RequestResult315Task(this, resultCode, response));
                break;
            case 316:
                runOnUiThread(new RequestResult316Task(this, resultCode, response));
                break;
            case 334:
                runOnUiThread(new MyParticipationLoadedTask(this, resultCode, response));
                break;
            case 337:
                runOnUiThread(new RequestResult337Task(this, resultCode, response));
                break;
            case 338:
                runOnUiThread(new RequestResult338Task(this, resultCode, response));
                break;
            case 339:
                runOnUiThread(new SectionCourseLoadedTask(this, resultCode, response));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemSelected(int position) {
        // sortMode first takes the menu position; for non-article content, positions 1 and 2 are
        // remapped to flags 3 and 4 below.
        sortMode = position;
        if (contentType == CTYPE_ARTICLE) {
            switch (position) {
                case 0:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "view-all", cid, gid + "", null);
                    // The through button is only offered in the unfiltered "all" mode.
                    throughLayout.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.article_look_all);
                    break;
                case 1:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "only-view-author", cid, gid + "", null);
                    throughLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.artile_look_author);
                    break;
                case 2:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "only-view-pic", cid, gid + "", null);
                    throughLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.article_look_picture);
                    break;
                case 3:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "last-reply", cid, gid + "", null);
                    throughLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.article_last_reply);
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "view-all", cid, gid + "", null);
                    throughLayout.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.article_look_all);
                    break;
                case 1:
                    TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                            "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "last-reply", cid, gid + "", null);
                    // Course and topic menus put last reply at position 1, so it is mapped to the
                    // server's flag 3.
                    sortMode = 3;
                    if (!isTopicMode) {
                        throughLayout.setVisibility(View.GONE);
                    }
                    titleText.setText(R.string.article_last_reply);
                    break;
                case 2:
                    sortMode = 4;
                    if (!isTopicMode) {
                        throughLayout.setVisibility(View.GONE);
                    }
                    titleText.setText(R.string.article_hot_reply);
                    break;
                default:
                    break;
            }
        }
        // Marks the picked item, closes the menu and reloads from the start in the new order with
        // the pull indicator shown.
        popupMenu.setItemSelected(position);
        hidePopMenu();
        requestSections(sortMode, DIRECTION_NEXT, true, true);
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        if (empty) {
            findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_list).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentReply(int floorId, String commentId) {
        // Three report targets share one layout: a comment (floor and comment id), a whole floor
        // (no comment id) and the whole article (floor -1).
        reportLayout.setReportTarget(cid, floorId, commentId, R.string.report_comment, this);
        reportLayout.show();
    }

    @Override
    public void onPageSelected(int floorid) {
        reportLayout.setReportTarget(cid, floorid, null, R.string.report_section, this);
        reportLayout.show();
    }

    @Override
    public void onRefresh() {
        reportLayout.setReportTarget(cid, -1, null, R.string.report_article, this);
        reportLayout.show();
    }

    @Override
    public void onAuthorClick(AuthorInfo authorInfo, int floorId) {
        sectionMenu.bindAuthor(cid, floorId, authorInfo, this);
        sectionMenu.show();
    }

    @Override
    public void onCommentsEnd() {
        throughPopupView.dismiss();
    }

    /**
     * Position 0 shows the reader's participation floors and position 1 opens the jump-to-floor
     * dialog; both need loaded sections and otherwise show a toast.
     */
    @Override
    public void onThroughItemSelected(int position) {
        switch (position) {
            case 0:
                TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                        "school_topic_button_click", UserConfig.getInstance().getUserId(),
                        "my-participation", cid, gid + "", null);
                throughPopupView.dismiss();
                if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
                    // Signed-out users go to login first; request 2336 returns and triggers
                    // loadMyParticipation.
                    if (!UserConfig.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(CollegeArticleSectionActivity.this, CollegeLoginActivity.class);
                        intent.putExtra("register_from", "my-participation");
                        intent.putExtra("college_cid", cid);
                        startActivityForResult(intent, 2336);
                    } else {
                        loadMyParticipation();
                    }
                } else {
                    Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_course_detail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                TrackUtils.logEvent(CollegeArticleSectionActivity.this,
                        "school_topic_button_click", UserConfig.getInstance().getUserId(),
                        "redirect-floor", cid, gid + "", null);
                throughPopupView.dismiss();
                if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
                    // Jumping needs at least two sections; the dialog title gets sectionnum - 1,
                    // the largest floor validateFloorInput accepts.
                    if (courseInfo.getCourseDetailInfo().getSectionnum() <= 1) {
                        Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_floor, Toast.LENGTH_SHORT).show();
                    } else {
                        updateAssignTitle(courseInfo.getCourseDetailInfo().getSectionnum() - 1);
                        assignDialog.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(CollegeArticleSectionActivity.this, R.string.no_course_detail, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Central section loader. releaseRefresh set means a full reload from preid -1; otherwise it
     * pages from the last loaded section (next) or the first (previous). Without network, or when
     * paging with nothing loaded, only the indicators are cleared and no request is sent.
     */
    void requestSections(int flag, int direction, boolean releaseRefresh, boolean showIndicator) {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoadingLayout();
            Toast.makeText(CollegeArticleSectionActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else if (releaseRefresh || (courseInfo != null && courseInfo.getSections() != null)) {
            // The direction is stored before the request, so the field holds the direction of the
            // latest call.
            loadDirection = direction;
            if (releaseRefresh) {
                // A full reload uses the top pull indicator; a page load uses the footer or header
                // spinner for its direction.
                isRefreshing = true;
                if (showIndicator) {
                    sectionListView.setRefreshing();
                }
            } else {
                isRefreshing = false;
                if (showIndicator) {
                    if (direction == DIRECTION_NEXT) {
                        sectionListView.setFooterLoading();
                    } else {
                        sectionListView.setHeaderLoading();
                    }
                }
            }
            SectionCourseInfoParam reqParam = new SectionCourseInfoParam(this);
            if (releaseRefresh) {
                // preid -1 asks for the first page rather than a page relative to a loaded
                // section.
                reqParam.setPreid(-1);
            } else {
                SectionDetailInfo sectionInfo = null;
                if (direction == DIRECTION_NEXT) {
                    if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
                        sectionInfo = courseInfo.getSections().get(courseInfo.getSections().size() - 1).getDetailSectionInfo();
                    }
                } else {
                    if (courseInfo != null && courseInfo.getSections() != null && !courseInfo.getSections().isEmpty()) {
                        sectionInfo = courseInfo.getSections().get(0).getDetailSectionInfo();
                    }
                }
                // If the list is empty, no preid is set and the server gets none.
                if (sectionInfo != null) {
                    reqParam.setPreid(sectionInfo.getSectionid());
                }
            }
            reqParam.setFlag(flag);
            // Every page request asks for 10 sections.
            reqParam.setPagesize(10);
            reqParam.setCid(cid);
            reqParam.setUserid(UserConfig.getInstance().getUserId());
            reqParam.setDirection(direction);
            RPCClient.getInstance().getSectionCourseInfo(reqParam, this);
        } else {
            hideLoadingLayout();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        }
    }

    /**
     * Requests participation floors for this content; flag 1 with the optional target id is used
     * when the screen was opened straight to the partial view, flag 0 otherwise.
     */
    private void loadMyParticipation() {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoadingLayout();
            Toast.makeText(CollegeArticleSectionActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else {
            MyParticipationParam reqParam = new MyParticipationParam(this);
            if (isThroughToPartical) {
                reqParam.setFlag(1);
                if (targetId != null) {
                    reqParam.setTargetid(targetId);
                }
            } else {
                reqParam.setFlag(0);
            }
            reqParam.setPagesize(10);
            reqParam.setCid(cid);
            RPCClient.getInstance().getMyParticipation(reqParam, this);
        }
    }

    /**
     * Stores the requested id in redirectFloorId before the request, then asks the server for a
     * 10-section page around it using the given option as flag.
     */
    final void redirectToFloors(int option, int id) {
        hideLoadFailed();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoadingLayout();
            Toast.makeText(CollegeArticleSectionActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (sectionListView != null && sectionListView.isRefreshing()) {
                sectionListView.onRefreshComplete();
            }
        } else {
            redirectFloorId = id;
            RedirectFloorsParam reqParam = new RedirectFloorsParam(this);
            reqParam.setPagesize(10);
            reqParam.setCid(cid);
            reqParam.setUserid(UserConfig.getInstance().getUserId());
            reqParam.setFlag(option);
            reqParam.setId(id);
            RPCClient.getInstance().redirectFloors(reqParam, this);
        }
    }

    /**
     * Stores the try-on choice in fields that the request-263 branch of onActivityResult later
     * puts into the camera intent.
     */
    @Override
    public void onMakeupTryOn(String file, String mid, int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        this.makeupFile = file;
        this.actionType = actionType;
        this.hairTemplateId = hairTemplateId;
        this.hairColorIndex = hairTemplateColorIndex;
        this.mid = mid;
        makeupLayout.show();
        makeupLayout.setModelInfo(makeupFile, mid);
        makeupLayout.setTag(cid, gid);
        makeupLayout.setAction(actionType);
        makeupLayout.setCropSize(hairTemplateId, hairColorIndex);
    }

    @Override
    public void onHairTryOn(String id, HairTemplateItemInfo itemInfo, String mid,
                            int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        startHairDownload(id, itemInfo, mid, actionType, hairTemplateId, hairTemplateColorIndex);
    }

    private void initHairLoading() {
        hairLoadingLayout = (RelativeLayout) findViewById(R.id.hair_template_loading);
        TextView cancelLoadHair = (TextView) hairLoadingLayout.findViewById(R.id.cancel);
        cancelLoadHair.setOnClickListener(new HairCancelListener(this));
    }

    /**
     * A null item is ignored; otherwise the loading panel appears, the item is marked as
     * downloading and given the downloader, which is kept in hairDownloader and started.
     */
    private void startHairDownload(String id, HairTemplateItemInfo itemInfo, String mid,
                                   int actionType, int hairTemplateId, int hairTemplateColorIndex) {
        if (itemInfo != null) {
            hairLoadingLayout.setVisibility(View.VISIBLE);
            itemInfo.setDownloading(true);
            // The callback gets the ids and try-on settings it needs to continue once the template
            // is ready.
            hairDownloader = new HairTemplateDownloader(CollegeArticleSectionActivity.this, itemInfo, new HairDownloadCallback(this, id, mid, actionType, hairTemplateId, hairTemplateColorIndex));
            itemInfo.setDownloader(hairDownloader);
            hairDownloader.start();
        }
    }

    /**
     * Works only on its first call, when videoLayout is still null; later calls return without
     * changes.
     */
    final void initVideo() {
        if (videoLayout == null) {
            videoLayout = (SmallVideoLayout) findViewById(R.id.video);
            videoLayout.setOnVideoListener(this);
            if (courseInfo != null && courseInfo.getCourseDetailInfo() != null) {
                VideoInfo videoInfo = courseInfo.getCourseDetailInfo().getVideo();
                if (videoInfo != null) {
                    String coverUrl = videoInfo.getThumburl();
                    String videoUrl = videoInfo.getViewurl();
                    // A missing or empty cover or video URL hides the player and locks the screen
                    // to portrait; otherwise the player is filled and rotation tracking starts.
                    if (coverUrl == null || coverUrl.length() == 0 || videoUrl == null || videoUrl.length() == 0) {
                        videoLayout.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        videoLayout.setVisibility(View.VISIBLE);
                        videoLayout.setRemoteImageCache(imageCache);
                        videoLayout.setData(courseInfo);
                        videoLayout.refreshVideo();
                        enableOrientationListener();
                    }
                } else {
                    videoLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void initPortraitWarning() {
        portraitWarnLayout = (RelativeLayout) findViewById(R.id.portrait_flow_warnning_dialog);
        goOnButton = (TextView) portraitWarnLayout.findViewById(R.id.go_on);
        cancelButton = (TextView) portraitWarnLayout.findViewById(R.id.cancel);
        goOnButton.setOnClickListener(new GoOnClickListener(this));
        cancelButton.setOnClickListener(new PortraitCancelListener(this));

        portraitTipLayout = (RelativeLayout) findViewById(R.id.portrait_flow_tip_toast);
        // Fade-in and fade-out animations for the tip toast, each with its own listener.
        tipFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_in);
        tipFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
        tipFadeInAnim.setAnimationListener(new TipFadeInListener(this));
        tipFadeOutAnim.setAnimationListener(new TipFadeOutListener(this));
    }

    @Override
    public void onShowVideoDialog() {
        showPortraitWarning();
    }

    /**
     * Marks a requested switch to landscape and clears allowPortraitRotate before forcing
     * landscape.
     */
    @Override
    public void onFullScreen() {
        orientationChanged = true;
        isLandscape = true;
        allowPortraitRotate = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Fades in the tip and posts TipHideRunnable to run 1000 ms later.
     */
    @Override
    public void onPlayWithoutDialog() {
        if (portraitTipLayout != null) {
            portraitTipLayout.startAnimation(tipFadeInAnim);
            uiHandler.postDelayed(new TipHideRunnable(this), 1000);
        }
    }

    /**
     * The reverse of onFullScreen: marks the switch, clears allowLandscapeRotate and forces
     * portrait.
     */
    @Override
    public void onBack() {
        orientationChanged = true;
        isLandscape = false;
        allowLandscapeRotate = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void showPortraitWarning() {
        portraitWarnLayout.setVisibility(View.VISIBLE);
    }

    final void hidePortraitWarning() {
        portraitWarnLayout.setVisibility(View.GONE);
    }

    /**
     * Dereferences videoLayout, so a configuration change before initVideo has found the player
     * would fail.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the screen with the video; portrait puts a 203 dp high player under the
        // title bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoLayout.setLayoutParams(params);
            videoLayout.setLandscape(true);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, PxDpTransformer.dpToPx(this, 203.0F));
            params.addRule(RelativeLayout.BELOW, titleBarLayout.getId());
            videoLayout.setLayoutParams(params);
            videoLayout.setLandscape(false);
        }
    }

    /**
     * Creates a new listener each time it is called; onDestroy disables only the most recent one.
     */
    private void enableOrientationListener() {
        orientationListener = new OrientationListener(
                CollegeArticleSectionActivity.this, CollegeArticleSectionActivity.this);
        orientationListener.enable();
    }

}
