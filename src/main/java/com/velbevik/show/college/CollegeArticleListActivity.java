/*
 * Lists the articles of one college group in a pull-to-refresh list, ten per page, with a popup
 * menu for choosing the sort order, and opens a web, section or article screen for a tapped item.
 * Every load goes through loadArticles, which records the page and sort, builds an
 * ArticleListParam and calls RPCClient.requestArticleList with this activity as the listener.
 * Replies of type 327 are handed to ArticleListResponseRunnable on the UI thread. Pages after the
 * first are keyed by the cid of the last loaded article. Click, refresh and menu listeners are
 * separate classes that receive this activity, and they reach it through its package-private
 * fields and final methods.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.CollegePopupMenuView;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeArticleListActivity extends BaseActivity implements CollegeArticleListAdapter.OnItemClickListener,
        RPCClient.OnRequestListener {
    Config config;

    View refreshTipView;
    BarAnimation refreshAnimation = null;
    TextView updateTipView;
    CollegePopupMenuView popMenu;
    private ImageView optionArrow;
    private RelativeLayout headView;

    PullToRefreshListView listView;
    private RelativeLayout loadFailedLayout;
    private UserInfo userInfo;
    /**
     * The page of the most recent request; loadArticles sets it before the reply arrives, and
     * loadMoreIfNeeded compares the article count against it.
     */
    int currentPage = 1;
    /** The server's article count at the last first-page load; new ones are counted against it. */
    int totalCount = 0;
    private static final int FIRST_PAGE = 1;
    private static final int SORT_TYPE_DEFAULT = 2;

    /**
     * Once true, every later first-page load shows the refreshing header; handleLoadResult sets it
     * after a reload from the top.
     */
    boolean pendingRefresh = false;
    private static final int DELAY_MS = 2000;

    private CollegeArticleListAdapter adapter;
    List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
    private RemoteImageCache imageCache;
    TextView titleView;
    /**
     * Overwritten in onCreate from the intent extra, which falls back to 209 rather than this
     * value.
     */
    int gid = 201;

    /**
     * Starts as SORT_COMMENT to match currentSort, which initPopMenu checks in the menu and shows
     * as the title.
     */
    int requestSort = SORT_COMMENT;
    public static final int SORT_BOUTIQUE = 0;
    public static final int SORT_COMMENT = 1;
    public static final int SORT_ARTICLE = 2;
    int DEFAULT_SORT = SORT_BOUTIQUE;
    int currentSort = SORT_COMMENT;
    /**
     * openDetail reads ctype and cid; with a null cid it does nothing, and a ctype that matches no
     * case is ignored.
     */
    int ctype;
    private static final int CTYPE_WEB = 100;
    private static final int CTYPE_SECTION = 101;
    private static final int CTYPE_ARTICLE = 201;
    private static final int CTYPE_OTHER = 300;
    private static final int CTYPE_WEB_LINK = 400;
    String cid;

    private CollegeLoadingLayout loadingLayout;
    private long lastClickTime = 0;
    Handler handler = new ArticleListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // An instance recreated from saved state returns result 513 and finishes before
            // building any layout, so it never loads articles.
            setResult(513);
            finish();
            return;
        }
        Intent intent = getIntent();
        // setGroupHeader, reached from initViews, switches on gid, so it must be read before
        // initViews runs.
        gid = intent.getIntExtra("extra_college_gid", 209);

        setContentView(R.layout.college_article_list);
        initViews();

        config = Config.getInstance();
        /*省流量*/
        if (!config.isRecordLoadSetting() && !Common.isWifiConnected(this)) {
            showLoadImageDialog();
        }

        getUserInfo();

        // The first request uses page 1 and the initial requestSort of SORT_COMMENT.
        loadArticles(currentPage, requestSort);
        // When this extra is set, the article writer opens straight away; an OK result comes back
        // under 2326 and switches the list to the article sort.
        if (getIntent().getBooleanExtra("is_to_college_show_bar", false)) {
            Intent wIntent = new Intent(this, CollegeWriteArticleActivity.class);
            wIntent.putExtra("extra_college_gid", gid);
            wIntent.putExtra("extra_college_add_article", true);
            wIntent.putExtra("is_to_college_show_bar", true);
            wIntent.putExtra(
                    "write_article_from", intent.getStringExtra("write_article_from"));
            startActivityForResult(wIntent, 2326);
        }

    }

    private void initViews() {
        View backButton = findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.college_name));
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        optionArrow = (ImageView) findViewById(R.id.option_arrow);
        ImageView writeArticleButton = (ImageView) findViewById(R.id.write_article);
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        listView = (PullToRefreshListView) findViewById(R.id.article_list);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);

        headView = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.college_article_head_view, null);
        listView.getRefreshableView().addHeaderView(headView);
        setGroupHeader();

        imageCache = new RemoteImageCache(this, 5,
                Common.SERVER_DIR, 10);

        adapter = new CollegeArticleListAdapter(this, articles);
        listView.getRefreshableView().setAdapter(adapter);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            adapter.setRemoteImageCache(imageCache);
        }

        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
        // The loading animation starts while the views are still being built, before the first
        // request is sent.
        showLoading();
        initFailedLayout();

        popMenu = (CollegePopupMenuView) findViewById(R.id.pop_menu);
        initPopMenu();

        refreshTipView = findViewById(R.id.refresh_tip);
        updateTipView = (TextView) findViewById(R.id.update_tip);
        if (refreshTipView != null) {
            refreshAnimation = new BarAnimation(refreshTipView, 0, false);
        }

        backButton.setOnClickListener(new BackClickListener(this));
        titleBar.setOnClickListener(new HideMenuClickListener(this));
        titleLayout.setOnClickListener(new ToggleMenuClickListener(this));
        writeArticleButton.setOnClickListener(new WriteArticleClickListener(this));

        listView.setOnRefreshListener(new ArticleRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ArticleLoadMoreListener(this));
    }

    private void setGroupHeader() {
        if (headView != null) {
            ImageView groupIcon = (ImageView) headView.findViewById(R.id.group_icon);
            TextView groupTitle = (TextView) headView.findViewById(R.id.group_title);
            // rule is looked up in the activity's layout, not in headView. Known gids pick a
            // header, e.g. 202 shows interest_group_icon1 and its title; any other gid leaves the
            // header's layout defaults.
            TextView rule = (TextView) findViewById(R.id.rule);
            rule.setOnClickListener(new ArticleViewClickListener(this));
            switch (gid) {
                case 209:
                    groupIcon.setImageResource(R.drawable.interest_group_icon2);
                    groupTitle.setText(R.string.interest_group2);
                    break;
                case 202:
                    groupIcon.setImageResource(R.drawable.interest_group_icon1);
                    groupTitle.setText(R.string.interest_group1);
                    break;
                case 203:
                    groupIcon.setImageResource(R.drawable.interest_group_icon3);
                    groupTitle.setText(R.string.interest_group3);
                    break;
                case 206:
                    groupIcon.setImageResource(R.drawable.interest_group_icon4);
                    groupTitle.setText(R.string.interest_group4);
                    break;
                case 204:
                    groupIcon.setImageResource(R.drawable.interest_group_icon5);
                    groupTitle.setText(R.string.interest_group5);
                    break;
                case 205:
                    groupIcon.setImageResource(R.drawable.interest_group_icon6);
                    groupTitle.setText(R.string.interest_group6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With a non-null cid, types 100 and 400 open CollegeWebActivity under request 2306, 101 opens
     * the section screen under 2307, and 201 opens the same screen under 2327; 300 and any other
     * type open nothing.
     */
    final void openDetail() {
        if (cid != null) {
            switch (ctype) {
                case CTYPE_WEB:
                case CTYPE_WEB_LINK: {
                    Intent intent = new Intent(this, CollegeWebActivity.class);
                    intent.putExtra("college_cid", cid);
                    intent.putExtra("extra_college_ctype", ctype);
                    startActivityForResult(intent, 2306);
                }
                break;
                case CTYPE_SECTION: {
                    Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
                    intent.putExtra("college_cid", cid);
                    intent.putExtra("extra_college_ctype", ctype);
                    startActivityForResult(intent, 2307);
                }
                break;
                case CTYPE_ARTICLE: {
                    Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
                    intent.putExtra("college_cid", cid);
                    intent.putExtra("extra_college_ctype", ctype);
                    startActivityForResult(intent, 2327);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void initPopMenu() {
        if (popMenu != null) {
            popMenu.addItem(R.string.sort_boutique, SORT_BOUTIQUE);
            popMenu.addItem(R.string.sort_comment, SORT_COMMENT);
            popMenu.addItem(R.string.sort_article, SORT_ARTICLE);
            // The title is set to the comment sort text directly, so it matches only while
            // currentSort starts as SORT_COMMENT.
            popMenu.setItemChecked(currentSort, true);
            titleView.setText(R.string.sort_comment);
            popMenu.setOnItemClickListener(new SortMenuItemClickListener(this));
        }
    }

    final void showPopMenu() {
        if (popMenu != null) {
            // The arrow image follows the menu: up while shown, down once hidden.
            optionArrow.setImageResource(R.drawable.article_detail_arrow_up);
            popMenu.showMenu();
        }
    }

    final void hidePopMenu() {
        if (popMenu != null) {
            optionArrow.setImageResource(R.drawable.article_detail_arrow_down);
            popMenu.hideMenu();
        }
    }

    /**
     * On success with a reload, the list scrolls to the top and page 1 is requested before
     * pendingRefresh is set, so that request does not show the header but later first-page loads
     * do. On success without a reload, only the pull-refresh is finished. On failure, the next
     * page is requested.
     */
    void handleLoadResult(boolean success, boolean reloadFirstPage) {
        if (success) {
            if (reloadFirstPage) {
                refreshFromTop();
                pendingRefresh = true;
            } else {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        } else {
            loadNextPage();
        }
    }

    final void loadMoreIfNeeded() {
        if (listView != null && !listView.isRefreshing()) {
            // Loads more only when every page so far came back full: at page 2, 20 articles
            // trigger page 3, while 17 mean the end was reached.
            if (articles.size() >= currentPage * 10) {
                loadNextPage();
            }
        }
    }

    private void refreshFromTop() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        loadArticles(FIRST_PAGE, requestSort);
    }

    private void loadNextPage() {
        loadArticles(currentPage + 1, requestSort);
    }

    private void initFailedLayout() {
        loadFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);

        View loadAgain = loadFailedLayout.findViewById(R.id.loading_again);
        loadAgain.setOnClickListener(new ReloadArticlesClickListener(this));
    }

    final void showLoadError() {
        // With nothing loaded, the full-screen failure layout replaces the list; with articles
        // already showing, only a toast appears, so they stay visible.
        if (articles.isEmpty()) {
            if (loadFailedLayout != null) {
                loadFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }

    final void hideLoadError() {
        // isShown is also false when an ancestor is hidden, in which case the visibility is left
        // as it is.
        if (loadFailedLayout != null && loadFailedLayout.isShown()) {
            loadFailedLayout.setVisibility(View.GONE);
        }
    }

    final void showLoading() {
        if (loadingLayout != null) {
            // Stopping before starting restarts the animation cleanly if it was already running.
            hideLoading();
            loadingLayout.startLoading();
        }
    }

    final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
    }

    private void getUserInfo() {
        userInfo = UserConfig.getInstance().getUserInfo();
    }

    final void loadArticles(int page, int sort) {
        hideLoadError();
        // Without a network the request is dropped before currentPage and requestSort change, so
        // the paging state still describes the last request that was sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoading();
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            return;
        }
        // A first-page load shows the refreshing header only after pendingRefresh is set; any
        // later page shows the loading footer.
        if (page == FIRST_PAGE && pendingRefresh) {
            listView.showRefreshingHeader();
        } else if (page != FIRST_PAGE) {
            listView.showLoadingFooter();
        }

        // Both values are recorded before sending, so the reply handling and loadMoreIfNeeded see
        // the page and sort that were requested.
        currentPage = page;
        requestSort = sort;
        ArticleListParam param = new ArticleListParam(this);
        // preid is sent only for pages after the first, so the server continues after the last
        // article held; page 1 starts from the newest.
        if (page != FIRST_PAGE && !articles.isEmpty()) {
            ArticleInfo lastArticle = articles.get(articles.size() - 1);
            if (lastArticle != null) {
                String cid = lastArticle.getCid();
                if (cid != null && cid.length() > 0) {
                    param.setPreid(cid);
                }
            }
        }

        if (userInfo != null && userInfo.getUserId() != null) {
            param.setUserid(userInfo.getUserId());
        }
        param.setGid(gid);
        param.setSort(requestSort);
        // Ten per page matches the factor of 10 in loadMoreIfNeeded's full-page test.
        param.setPagesize(10);

        RPCClient.getInstance().requestArticleList(param, this);
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back closes an open sort menu first, and leaves the screen only when the menu is hidden.
        if (popMenu != null && popMenu.isShown()) {
            hidePopMenu();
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
        // After writing an article, the list switches to sort 2, the same value as SORT_ARTICLE.
        // The old menu item is unchecked before currentSort changes, then page 1 is reloaded and
        // the list scrolls to the top.
        if (requestCode == 2326 &&
                resultCode == RESULT_OK) {
            showLoading();
            popMenu.setItemChecked(currentSort, false);
            currentSort = SORT_TYPE_DEFAULT;
            popMenu.setItemChecked(currentSort, true);
            titleView.setText(R.string.sort_article);
            loadArticles(FIRST_PAGE, currentSort);
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onRequestResult(int resultCode, int type, int requestId, Object result) {
        switch (type) {
            case 327:
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise, so the reply is always applied on the UI thread.
                runOnUiThread(new ArticleListResponseRunnable(
                        this, resultCode, result));
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the current requestSort and gid into the adapter, then redraws every row.
     */
    final void updateAdapterSort() {
        if (adapter != null) {
            adapter.setSort(requestSort);
            adapter.setGid(gid);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, int type) {
        Calendar data = Calendar.getInstance();
        long timeTemp = data.getTimeInMillis();
        // Clicks within 750 ms of the last accepted click are ignored, and only accepted clicks
        // move lastClickTime. For example, clicks at 1000 and 1500 ms: the second is dropped, and
        // one at 1750 ms is accepted.
        if (timeTemp - lastClickTime >= 750) {
            lastClickTime = timeTemp;
            switch (type) {
                case CTYPE_WEB:
                case CTYPE_WEB_LINK:
                    openWebArticle(position);
                    break;
                case CTYPE_SECTION:
                    openSection(position);
                    break;
                case CTYPE_ARTICLE:
                    openSectionArticle(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike openDetail, this passes the article's URL as well; a position outside articles or a
     * null entry opens nothing.
     */
    private void openWebArticle(int position) {
        if (articles == null) {
            return;
        }
        if (position < 0 || position >= articles.size()) {
            return;
        }
        ArticleInfo info = articles.get(position);
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, CollegeWebActivity.class);
        intent.putExtra("url", info.getUrl());
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        startActivityForResult(intent, 2306);
    }

    private void openSection(int position) {
        if (articles == null) {
            return;
        }
        if (position < 0 || position >= articles.size()) {
            return;
        }
        ArticleInfo info = articles.get(position);
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        startActivityForResult(intent, 2307);
    }

    /**
     * Opens the same screen as openSection but under request 2327 instead of 2307, so the two
     * cases can be told apart when a result comes back.
     */
    private void openSectionArticle(int position) {
        if (articles == null) {
            return;
        }
        if (position < 0 || position >= articles.size()) {
            return;
        }
        ArticleInfo info = articles.get(position);
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        startActivityForResult(intent, 2327);
    }

    /**
     * 网络是否加载图片
     */
    private void showLoadImageDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // AlertDialog builds its own content when first shown, so the custom layout is set on the
        // window after show() to replace it.
        dlg.show();
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.load_image_dialog);
        final Button no = (Button) window.findViewById(R.id.btn_no);
        final Button yes = (Button) window.findViewById(R.id.btn_yes);
        final CheckBox cb_is_recode = (CheckBox) window.findViewById(R.id.cb_is_recoed);
        // yes starts selected; each touch listener gets both buttons, in swapped order for no and
        // yes.
        yes.setSelected(true);
        no.setOnTouchListener(new FirstTabTouchListener(this, yes, no));
        yes.setOnTouchListener(new SecondTabTouchListener(this, no, yes));
        no.setOnClickListener(new LoadImageOffClickListener(this, dlg, cb_is_recode));
        yes.setOnClickListener(new LoadImageOnClickListener(this, dlg, cb_is_recode));
    }
}
