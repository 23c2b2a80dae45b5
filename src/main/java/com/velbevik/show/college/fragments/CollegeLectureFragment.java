/*
 * Shows the college home screen: a pull-to-refresh list of courses, fetched ten at a time through
 * RPCClient, with a banner carousel as its list header. Requests go out from loadCourses and
 * getBanner. Replies come back to onRequestResult, which passes them with this fragment to helper
 * Runnables on the UI thread. Those helpers and the listener classes built in initViews share this
 * package, so they can use its package-private fields and methods. page, preCourseId,
 * pendingRefresh and resetRequested form the paging state that loadCourses, checkLoadMore and
 * refreshAdapter read, and item and banner taps are sent by a type code to the matching screen.
 */
package com.velbevik.show.college.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListTabActivity;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeHomeViewAdapter;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.server.data.CoursesParam;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.widget.CollegeBannerView;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.ProbationView;
import com.velbevik.show.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own item, RPC and banner listener, so the adapter, RPCClient and the banner view all
 * call back into this one instance.
 */
public class CollegeLectureFragment extends Fragment implements
        CollegeHomeViewAdapter.OnItemClickListener, RPCClient.OnRequestListener,
        CollegeBannerView.onBannerClickListener {

    private static final String TAG = CollegeLectureFragment.class.getSimpleName();
    // 课程条目的类型
    private static final int TYPE_WEB = 100;
    /**
     * Course items use these codes in onItemClick, and openBannerTopic reuses all of them except
     * TYPE_SUBSCRIBE as banner content types.
     */
    private static final int TYPE_SECTION = 101;
    private static final int TYPE_SECTION_TOPIC = 201;
    private static final int TYPE_SUBSCRIBE = 300;
    private static final int TYPE_WEB_POST = 400;

    /**
     * Pages are counted from 1, and checkLoadMore compares the course count with page * 10, so
     * page must count the pages actually requested.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_STEP = 2;

    /**
     * The inner ListView from getRefreshableView holds both the banner header and the course
     * adapter, and most calls go through it.
     */
    PullToRefreshListView courseListView;
    CollegeHomeViewAdapter adapter;

    /**
     * Given to the adapter when it is created. It is also read by showLoadError, where an empty
     * list chooses the full-screen error over a toast, and by checkLoadMore.
     */
    List<CourseInfo> courses = new ArrayList<CourseInfo>();

    /**
     * One cache feeds both the banner and the course adapter; onPause trims it and onDestroy
     * releases it.
     */
    RemoteImageCache imageCache;
    CollegeBannerView bannerView;
    /**
     * Indexed by the position the banner view reports to onBannerClick; every opener checks the
     * index against the size again before use.
     */
    List<BannerInfo> banners = new ArrayList<BannerInfo>();

    /**
     * Sent as the preid of each course request; reload clears it so the next request carries none.
     */
    String preCourseId;
    ImageView topButton;
    ProbationView probationView;

    RelativeLayout coursesTagLayout;

    View refreshTipView;
    TextView updateTipView;
    // 增加动画
    BarAnimation refreshTipAnimation = null;
    private static final int REFRESH_DELAY_MS = 2000;
    // 5个条目之后显示置顶按钮
    private static final int TOP_BUTTON_THRESHOLD = 5;

    // rootView
    private View rootView;
    // 等待提示圆圈
    private CollegeLoadingLayout loadingLayout;

    private RelativeLayout loadingFailedLayout;

    Handler handler;

    /**
     * Set by a full pull-down; with it set, a first-page load shows the refreshing header.
     */
    boolean pendingRefresh = false;
    /**
     * Set by refresh(); while it is true, loadCourses shows no header or footer and refreshAdapter
     * moves the list back to its first row.
     */
    boolean resetRequested = false;

    /**
     * Records the last page requested, not the last received, because loadCourses sets it before
     * the reply arrives.
     */
    int page = FIRST_PAGE;
    int lastScrollPosition = 0;
    /**
     * Time of the last accepted item tap, used by the 750 ms debounce in onItemClick.
     */
    private long lastClickTime = 0;

    /**
     * Banner kinds from BannerInfo.getType, sent on by onBannerClick; any other value only records
     * the analytics event.
     */
    private static final int BANNER_TYPE_APP = 0x1;
    private static final int BANNER_TYPE_WEB = 0x2;
    private static final int BANNER_TYPE_TOPIC = 0x3;

    public CollegeLectureFragment() {
        handler = new CollegeLectureHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment machinery adds the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.college_home, container, false);

        initViews();
        // Fetches the first page as soon as the views exist; initViews has already started the
        // loading spinner.
        loadCourses(page);

        // Each launch flag in the host activity's intent opens an article list tab with its own
        // group id. The checks are independent, so several flags set together start several
        // screens, all under request code 2325 on the activity.
        if (getActivity().getIntent().getBooleanExtra("is_to_college_makeup", false)) {
            if (getActivity() != null) {
                MobclickAgent.onEvent(getActivity(), "school_makeup");
            }
            Intent intent = new Intent(getActivity(), CollegeArticleListTabActivity.class);
            intent.putExtra("extra_college_gid", 203);
            getActivity().startActivityForResult(intent, 2325);
        }
        if (getActivity().getIntent().getBooleanExtra("is_to_college_show_bar", false)) {
            if (getActivity() != null) {
                MobclickAgent.onEvent(getActivity(), "school_show");
            }
            Intent intent = new Intent(getActivity(), CollegeArticleListTabActivity.class);
            intent.putExtra("extra_article_flag", 1);
            intent.putExtra("extra_college_gid", 202);
            intent.putExtra("is_to_college_show_bar", true);
            // Passes the caller's origin through as it is; getStringExtra gives null when the
            // extra is absent.
            intent.putExtra("write_article_from", getActivity().getIntent().getStringExtra("write_article_from"));
            getActivity().startActivityForResult(intent, 2325);
        }
        if (getActivity().getIntent().getBooleanExtra("is_to_college_fashion_hair", false)) {
            Intent intent = new Intent(getActivity(), CollegeArticleListTabActivity.class);
            intent.putExtra("extra_college_gid", 206);
            intent.putExtra("is_to_college_fashion_hair", true);
            getActivity().startActivityForResult(intent, 2325);
        }
        if (getActivity().getIntent().getBooleanExtra("extra_is_to_college_skin", false)) {
            Intent intent = new Intent(getActivity(), CollegeArticleListTabActivity.class);
            intent.putExtra("extra_college_gid", 204);
            intent.putExtra("extra_is_to_college_skin", true);
            getActivity().startActivityForResult(intent, 2325);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            // This clears the banner wait flag that onPause sets.
            bannerView.setThreadWait(false);
        }
    }

    @Override
    public void onPause() {
        if (imageCache != null) {
            // Shrinks the shared image cache while the screen is not in front.
            imageCache.trimMemory(4);
        }

        if (bannerView != null) {
            // Sets the banner's wait flag for as long as the fragment is paused.
            bannerView.setThreadWait(true);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (imageCache != null) {
            // Frees the cache shared by the banner and the adapter, and stops the banner scrolling
            // before the fragment goes away.
            imageCache.release();
        }

        if (bannerView != null) {
            bannerView.stopScroll();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns result code 519 with extra_college_refresh true triggers a full
        // reload, whatever the request code was.
        if (resultCode == 519) {
            if (data != null && data.getBooleanExtra("extra_college_refresh", false)) {
                reload();
            }
        }
        // Login
        if (requestCode == 2309 && resultCode == Activity.RESULT_OK) {
            // 2309 is the request code openLogin uses, so a successful login goes straight on to
            // the personal page.
            openPersonalPage();
        }
    }

    /**
     * Builds the list, banner header, adapter and listeners. It does nothing when rootView has not
     * been inflated.
     */
    private void initViews() {
        if (rootView != null) {
            probationView = new ProbationView(getActivity());
            // 获取等待loading加载圈圈
            loadingLayout = (CollegeLoadingLayout) rootView.findViewById(R.id.loading_layout);
            // The spinner runs from here until hideLoading is called.
            showLoading();
            initLoadingFailedView();

            // 自定义的pull to refresh，并设置对应的属性
            courseListView = (PullToRefreshListView) rootView.findViewById(R.id.college_home_list);
            courseListView.getRefreshableView().setDivider(null);
            courseListView.getRefreshableView().setVerticalScrollBarEnabled(false);

            imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR, 10);

            bannerView = new CollegeBannerView(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(layoutParams);
            bannerView.setBackgroundResource(R.drawable.banner_top);
            // The header is added before setAdapter, an order that older Android ListView versions
            // require.
            courseListView.getRefreshableView().addHeaderView(bannerView);
            bannerView.setRemoteImageCache(imageCache);
            bannerView.setOnBannerClickListener(this);

            adapter = new CollegeHomeViewAdapter(getActivity(), courses, probationView);

            adapter.setRemoteImageCache(imageCache);
            adapter.setOnItemClickListener(this);
            courseListView.getRefreshableView().setAdapter(adapter);

            courseListView.setOnRefreshListener(new RefreshListenerAdapter(this));
            courseListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

            courseListView.getRefreshableView().setOnTouchListener(
                    new LectureTouchListener(this));
            courseListView.setOnShowGroupLayoutListener(new LectureGroupLayoutListener(this));

            // 个人
            View personalView = rootView.findViewById(R.id.user);
            if (personalView != null) {
                personalView.setOnClickListener(new LectureToggleClickListener(this));
            }
            coursesTagLayout = (RelativeLayout) rootView.findViewById(R.id.courses_tag);
            View menuView = rootView.findViewById(R.id.menu);
            if (menuView != null) {
                menuView.setOnClickListener(new LectureFilterClickListener(this));
            }

            topButton = (ImageView) rootView.findViewById(R.id.top_button);
            topButton.setOnClickListener(new LectureScrollTopClickListener(this));

            refreshTipView = rootView.findViewById(R.id.refresh_tip);
            updateTipView = (TextView) rootView.findViewById(R.id.update_tip);
            if (refreshTipView != null) {
                // Stays null when the layout has no refresh tip view.
                refreshTipAnimation = new BarAnimation(refreshTipView, 0, false);
            }

        }
    }

    /**
     * Public entry point for a reset: it marks resetRequested and asks for the page after the
     * current one. loadCourses then shows no indicator, and refreshAdapter later scrolls back to
     * the top.
     */
    public void refresh() {
        resetRequested = true;
        loadNextPage();
    }

    private void initLoadingFailedView() {
        loadingFailedLayout = (RelativeLayout) rootView.findViewById(R.id.loading_failed_layout);
        View loadingAgain = loadingFailedLayout.findViewById(R.id.loading_again);
        loadingAgain.setOnClickListener(new LectureReloadClickListener(this));
    }

    /**
     * With no courses yet, the failure layout with its retry view replaces the list. With courses
     * already shown, only a toast appears and the list stays in place.
     */
    final void showLoadError() {
        if (courses.isEmpty()) {
            if (loadingFailedLayout != null) {
                loadingFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }

    final void hideLoadError() {
        // isShown makes this change visibility only when the failure layout is actually on screen.
        if (loadingFailedLayout != null && loadingFailedLayout.isShown()) {
            loadingFailedLayout.setVisibility(View.GONE);
        }
    }

    final void showLoading() {
        if (loadingLayout != null) {
            // Stops any running animation first, so startLoading always begins from a stopped
            // spinner.
            hideLoading();
            loadingLayout.startLoading();
        }
    }

    final void hideLoading() {
        loadingLayout.stopLoading();
    }

    /**
     * When both flags are true, it sets pendingRefresh and requests page + 1. A pull-down that is
     * not a full refresh only closes the refresh indicator, and a false first flag requests the
     * next page.
     */
    void handlePullEvent(boolean isPullDown, boolean isFullRefresh) {
        if (isPullDown) {
            if (isFullRefresh) {
                pendingRefresh = true;
                loadNextPage();
            } else {
                if (courseListView != null) {
                    courseListView.onRefreshComplete();
                }
            }
        } else {
            loadNextPage();
        }
    }

    /**
     * Asks for another page only when no refresh is running and the list is full for the pages
     * requested so far. With page 2, 20 courses trigger page 3, but 17 mean the last reply was
     * short, so paging stops.
     */
    final void checkLoadMore() {
        if (courseListView != null && !courseListView.isRefreshing()
                && courses.size() >= page * 10) {
            loadNextPage();
        }
    }

    /**
     * Does a full restart: it scrolls to the top, drops the preid cursor, requests page 1 and
     * fetches the banners again.
     */
    private void reload() {
        if (courseListView != null) {
            courseListView.getRefreshableView().setSelection(0);
        }
        preCourseId = null;
        loadCourses(FIRST_PAGE); // 页面设置置为一
        getBanner();
    }

    /**
     * page moves forward as soon as loadCourses passes its network check, so a second call before
     * the reply asks for the page after that one. With no network, page stays where it is.
     */
    private void loadNextPage() {
        loadCourses(page + 1);
    }

    @Override
    public void onRequestResult(int clientRequestId, int rpcId, int state, Object data) {
        if (getActivity() != null) {
            // 异步回到主线程
            switch (rpcId) {
                case 307:
                    getActivity().runOnUiThread(new CollegeLectureCoursesTask(this, clientRequestId, data));
                    break;
                case 326:
                    getActivity().runOnUiThread(new BannerResultHandler(this, clientRequestId, data));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is the single request path for courses, and with no network it returns early with page
     * unchanged. A first-page load after a pull-down shows the refreshing header and a later page
     * shows the loading footer. No indicator shows while resetRequested is set or for a plain
     * first-page load. The request carries preCourseId and a page size, not the page number.
     */
    void loadCourses(int targetPage) {
        // Clears an earlier failure screen before trying again.
        hideLoadError();
        // 无网络时提示并结束刷新
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            hideLoading();
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            if (courseListView != null && courseListView.isRefreshing()) {
                courseListView.onRefreshComplete();
            }
            return;
        }
        if (!resetRequested) {
            if (targetPage == FIRST_PAGE && pendingRefresh) {
                courseListView.showRefreshingHeader();

            } else if (targetPage != FIRST_PAGE) {
                courseListView.showLoadingFooter();
            }
        }

        // 目标加载课程第几页
        page = targetPage;
        // 创建一个课程参数
        CoursesParam coursesParam = new CoursesParam(getActivity());
        // 从哪里开始
        coursesParam.setPreid(preCourseId);
        // This size must match the page * 10 check in checkLoadMore.
        coursesParam.setPagesize(10);
        RPCClient.getInstance().sendRequest(coursesParam, this);
    }

    /**
     * Without network it skips the banner request without a word, unlike loadCourses, which shows
     * a toast.
     */
    private void getBanner() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            BannerParam bannerParam = new BannerParam(getActivity());
            bannerParam.setFlag(1);
            RPCClient.getInstance().sendRequest(bannerParam, this);
        }
    }

    /**
     * Redraws the list from courses. When a reset was requested, it also jumps to row 0 so the new
     * first page can be seen.
     */
    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (resetRequested) {
                courseListView.getRefreshableView().setSelection(0);
            }
        }
    }

    final boolean isLoggedIn() {
        UserConfig userConfig = UserConfig.getInstance();
        return userConfig.isLoggedIn();
    }

    /**
     * Started on the activity under request code 2309, the code onActivityResult checks before
     * opening the personal page.
     */
    final void openLogin() {
        Intent intent = new Intent(getActivity(), CollegeLoginActivity.class);
        intent.putExtra("register_from", "user-mine");
        getActivity().startActivityForResult(intent, 2309);
    }

    /**
     * Opens the logged-in user's own page under request code 2308.
     */
    final void openPersonalPage() {
        Intent intent = new Intent(getActivity(), CollegePersonalActivity.class);
        intent.putExtra("college_targetid", UserConfig.getInstance().getUserId());
        getActivity().startActivityForResult(intent, 2308);
    }

    /**
     * 点击条目切换
     */
    @Override
    public void onItemClick(int position, int type) {
        // A tap counts only if 750 ms have passed since the last accepted one. With taps at 1000
        // ms and 1500 ms, the second is dropped (500 ms) and lastClickTime stays at 1000, so a tap
        // at 1800 ms is accepted.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime >= 750) {
            lastClickTime = currentTime;
            switch (type) {
                case TYPE_WEB:
                    openCollegeWeb(position);
                    break;
                case TYPE_SECTION:
                    openArticleSection(position);
                    break;
                case TYPE_SUBSCRIBE:
                    subscribeCourse(position);
                    break;
                case TYPE_SECTION_TOPIC:
                    openTopicSection(position);
                    break;
                case TYPE_WEB_POST:
                    openCourseWeb(position);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Positions outside the course list are ignored. It is started through the fragment, so the
     * result for code 280 comes back to this fragment's onActivityResult.
     */
    private void openCourseWeb(int position) {
        if (courses != null && position >= 0 && position < courses.size()) {
            CourseInfo courseInfo = courses.get(position);
            if (courseInfo != null) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("need_post", true);
                intent.putExtra("url", courseInfo.getUrl());
                startActivityForResult(intent, 280);
            }
        }
    }

    /**
     * It is started through the activity, so the result for 2306 goes to the activity's
     * onActivityResult.
     */
    private void openCollegeWeb(int position) {
        if (courses != null && position >= 0 && position < courses.size()) {
            CourseInfo courseInfo = courses.get(position);
            if (courseInfo != null) {
                Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
                intent.putExtra("college_cid", courseInfo.getCid());
                intent.putExtra("extra_college_ctype", courseInfo.getCtype());
                intent.putExtra("url", courseInfo.getUrl());
                getActivity().startActivityForResult(intent, 2306);
            }
        }
    }

    private void openArticleSection(int position) {
        if (courses != null && position >= 0 && position < courses.size()) {
            CourseInfo courseInfo = courses.get(position);
            if (courseInfo != null) {
                Intent intent = new Intent(getActivity(),
                        CollegeArticleSectionActivity.class);
                intent.putExtra("college_cid", courseInfo.getCid());
                intent.putExtra("extra_college_ctype", courseInfo.getCtype());
                getActivity().startActivityForResult(intent, 2307);
            }
        }
    }

    /**
     * Opens the same screen as openArticleSection; only the request code differs (2327 against
     * 2307).
     */
    private void openTopicSection(int position) {
        if (courses != null && position >= 0 && position < courses.size()) {
            CourseInfo courseInfo = courses.get(position);
            if (courseInfo != null) {
                Intent intent = new Intent(getActivity(), CollegeArticleSectionActivity.class);
                intent.putExtra("college_cid", courseInfo.getCid());
                intent.putExtra("extra_college_ctype", courseInfo.getCtype());
                getActivity().startActivityForResult(intent, 2327);
            }
        }
    }

    /**
     * Subscribing stays on this screen: it runs a CourseDownloadTask for the course instead of
     * opening an activity.
     */
    private void subscribeCourse(int position) {
        if (courses != null && position >= 0 && position < courses.size()) {
            CourseInfo course = courses.get(position);
            if (course != null) {
                CourseDownloadTask course_task = new CourseDownloadTask(this, course);
                course_task.execute();
            }
        }
    }

    /**
     * 置顶回调
     */
    @Override
    public void onHeaderClick() {
        // Shows the scroll-to-top button once the first visible row is at position 5 or beyond,
        // and hides it otherwise. The banner header counts as row 0 of the ListView.
        if (courseListView.getRefreshableView().getFirstVisiblePosition() >= TOP_BUTTON_THRESHOLD) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBannerClick(int index) {
        if (index >= 0 && index < banners.size()) {
            BannerInfo banner = banners.get(index);
            if (banner != null) {
                // The event is sent before the type is checked, so a banner of an unknown type is
                // still counted.
                if (getActivity() != null) {
                    MobclickAgent.onEvent(getActivity(), "school_banner_rmd", banner.getBid());
                }
                int type = banner.getType();
                switch (type) {
                    case BANNER_TYPE_APP:
                        openBannerApp(index);
                        break;
                    case BANNER_TYPE_WEB:
                        openBannerWeb(index);
                        break;
                    case BANNER_TYPE_TOPIC:
                        openBannerTopic(index);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * For an installed package, it starts that package's launch intent. A failure to get the
     * intent is only logged, and a null intent, as for a package with no launcher entry, starts
     * nothing. A banner whose package is not installed passes its URL to UrlDownloadTask.
     */
    private void openBannerApp(int index) {
        if (banners != null && index >= 0 && index < banners.size()) {
            BannerInfo banner = banners.get(index);
            if (banner != null) {
                String packageName = banner.getPackagename();
                if (ApkUtil.isAppInstalled(getActivity(), packageName)) {
                    Intent intent = null;
                    PackageManager packageManager = getActivity().getPackageManager();
                    try {
                        intent = packageManager.getLaunchIntentForPackage(packageName);
                    } catch (Exception e) {
                        LogUtils.d(TAG, e.getMessage());
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    String url = banner.getUrl();
                    UrlDownloadTask cmp_download_task = new UrlDownloadTask(this, url);
                    cmp_download_task.execute();
                }
            }
        }
    }

    /**
     * A null or empty URL does nothing. Otherwise it opens WebActivity with need_post under code
     * 280, the same as a TYPE_WEB_POST course.
     */
    private void openBannerWeb(int index) {
        if (banners != null && index >= 0 && index < banners.size()) {
            BannerInfo banner = banners.get(index);
            if (banner != null) {
                String url = banner.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("need_post", true);
                    startActivityForResult(intent, 280);
                }
            }
        }
    }

    /**
     * Logs the topic-entry event first, then maps the banner's ctype with the course item codes.
     * Unlike course items, TYPE_WEB_POST here opens CollegeWebActivity just as TYPE_WEB does. Any
     * other ctype logs the event but opens nothing.
     */
    private void openBannerTopic(int index) {
        if (banners != null && index >= 0 && index < banners.size()) {
            BannerInfo banner = banners.get(index);
            if (banner != null) {
                int ctype = banner.getCtype();
                TrackUtils.logEvent(getActivity(),
                        "school_topic_in",
                        UserConfig.getInstance().getUserId(),
                        "top_banner",
                        banner.getCid(),
                        null, null);
                switch (ctype) {
                    case TYPE_WEB:
                    case TYPE_WEB_POST:
                        Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
                        intent.putExtra("college_cid", banner.getCid());
                        intent.putExtra("extra_college_ctype", banner.getCtype());
                        intent.putExtra("url", banner.getUrl());
                        getActivity().startActivityForResult(intent, 2306);
                        break;
                    case TYPE_SECTION:
                        Intent intent1 = new Intent(getActivity(), CollegeArticleSectionActivity.class);
                        intent1.putExtra("college_cid", banner.getCid());
                        intent1.putExtra("extra_college_ctype", banner.getCtype());
                        getActivity().startActivityForResult(intent1, 2307);
                        break;
                    case TYPE_SECTION_TOPIC:
                        Intent intent2 = new Intent(getActivity(), CollegeArticleSectionActivity.class);
                        intent2.putExtra("college_cid", banner.getCid());
                        intent2.putExtra("extra_college_ctype", banner.getCtype());
                        getActivity().startActivityForResult(intent2, 2327);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
