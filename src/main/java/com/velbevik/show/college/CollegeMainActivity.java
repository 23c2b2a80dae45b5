package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.fragments.CollegeLectureFragment;
import com.velbevik.show.college.fragments.CollegePersonalFragment;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CircleImageView;
import com.velbevik.show.widget.TabPagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class CollegeMainActivity extends BaseActivity {

	static final String TAG = CollegeMainActivity.class.getSimpleName();

	private static final int CTYPE_WEB = 100;
	private static final int CTYPE_ARTICLE = 101;
	private static final int CTYPE_COURSE = 201;
	private static final int CTYPE_ARTICLE_SECTION = 202;
    private static final int CTYPE_WEB_EXTRA = 400;

	private ViewPager tabPager;
	TabPagerAdapter tabPagerAdapter;

	private boolean gotoMyPage = false;
	private String collegeCid = null;
	private int collegeCtype = 0;

    private String targetId;

	CircleImageView personalAvatar;
	View personalImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // A recreated instance does not rebuild itself. It reports result 513 and closes, and the
        // return skips all setup below, so no views or listeners exist in that case.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }

		MobclickAgent.onEvent(this, "school_display");

		setContentView(R.layout.college_main_activity);

        // Tabs and views are set up before any child screen is started here. This matters because
        // personalAvatar and personalImage, assigned in initViews, are used later in
        // onActivityResult.
        initTabs();

		gotoMyPage = getIntent().getBooleanExtra("extra_college_goto_mypage", false);

        targetId = getIntent().getStringExtra("college_targetid");

        // Without an explicit target, the personal page opens for the signed-in user's own id.
        if (targetId == null) {
            targetId = UserConfig.getInstance().getUserId();
        }

        // The "my page" request needs a session. Logged-out users are sent to login instead.
        if (gotoMyPage) {
            if (UserConfig.getInstance().isLoggedIn()) {
                startPersonal();
            } else {
                startLogin();
            }
        }

		collegeCid = getIntent().getStringExtra("college_cid");
		collegeCtype = getIntent().getIntExtra("extra_college_ctype", 0);

		// Dispatch needs both extras. A missing cid, or ctype left at its default 0, starts
		// nothing.
		if (collegeCid != null && collegeCtype != 0) {
			dispatchCollegeType();
		}

        // -1 is the "no group given" default, so only an explicit gid opens the article list.
        int articleGid = getIntent().getIntExtra("extra_college_gid", -1);
        if (articleGid != -1) {
            startArticleList(articleGid);
        }
	}

	/**
	 * CTYPE_WEB and CTYPE_WEB_EXTRA share the web screen. Any ctype not listed here is ignored.
	 */
	private void dispatchCollegeType() {
		switch (collegeCtype) {
		case CTYPE_COURSE:
			startCourseSection();
			break;
		case CTYPE_ARTICLE:
			startArticleSectionAlt();
			break;
		case CTYPE_ARTICLE_SECTION:
			startArticleSection();
			break;
		case CTYPE_WEB:
            case CTYPE_WEB_EXTRA:
			startWebPage();
			break;
		}
	}

	private void startArticleSection() {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", collegeCid);
		intent.putExtra("extra_college_ctype", collegeCtype);
		startActivityForResult(intent, 2307);
	}

	/**
	 * The url and title are forwarded from this activity's own launch intent. They are null if
	 * that intent lacked them.
	 */
	private void startWebPage() {
		Intent intent = new Intent(this, CollegeWebActivity.class);
		intent.putExtra("college_cid", collegeCid);
		intent.putExtra("extra_college_ctype", collegeCtype);
		intent.putExtra("url", getIntent().getStringExtra("url"));
		intent.putExtra("title", getIntent().getStringExtra("title"));
		startActivityForResult(intent, 2306);
	}

	private void startArticleSectionAlt() {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", collegeCid);
		intent.putExtra("extra_college_ctype", collegeCtype);
		startActivityForResult(intent, 2307);
	}

	/**
	 * Same target as the article sections, but the distinct request code 2327 lets course results
	 * be told apart from 2307.
	 */
	private void startCourseSection() {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", collegeCid);
		intent.putExtra("extra_college_ctype", collegeCtype);
		startActivityForResult(intent, 2327);
	}

    private void updateNewMessageBadge() {
        TextView message = (TextView) findViewById(R.id.new_message_num);

        if (Config.getInstance().getCollegeNewMsgNum() > 0 && UserConfig.getInstance().isLoggedIn()) {
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
        updateNewMessageBadge();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		TrackUtils.flushLogs(this);
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        if (tabPager != null && tabPagerAdapter != null) {
            // Back is first offered to the personal fragment. If it closes its bottom bar, the
            // press is consumed and the activity stays open.
            Fragment cache = tabPagerAdapter.getCachedFragment(tabPager.getCurrentItem());
            if (cache != null && cache instanceof CollegePersonalFragment) {
                if (((CollegePersonalFragment) cache).dismissBottomBar()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any child returning 535 opens the article list, using the child's returned gid (default
		// 0, also when the child returned no data).
		if (resultCode == 535) {
			startArticleList(intent != null ? intent.getIntExtra("extra_college_gid", 0) : 0);
		}

        // After every child result, the avatar is resynced with the login state, since login or
        // logout may have happened in that child.
        if (UserConfig.getInstance().isLoggedIn()) {
            loadAvatar(UserConfig.getInstance().getUserIcon());
        } else {
            personalAvatar.setVisibility(View.GONE);
            personalImage.setVisibility(View.VISIBLE);
        }
	}

	private void startArticleList(int gid) {
		Intent intent = new Intent(this, CollegeArticleListTabActivity.class);
		intent.putExtra("extra_college_gid", gid);
		// Groups 202, 208 and 209 open with article flag 1. Every other gid gets flag 2.
		if (gid == 202 || gid == 208 || gid == 209) {
			intent.putExtra("extra_article_flag", 1);
		} else {
			intent.putExtra("extra_article_flag", 2);
		}
		startActivityForResult(intent, 2325);
	}

    private void initTabs() {
        initViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        TabHost tabHost = (TabHost) this.findViewById(R.id.tab_host);
        tabHost.setup();
        tabPager = (ViewPager) findViewById(R.id.tab_pager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        tabPager.setOffscreenPageLimit(2);
        tabPager.setOnPageChangeListener(new CollegeMainPageChangeListener(this));
        tabPagerAdapter = new TabPagerAdapter(this, tabHost, tabPager);

        // Tab for Lecture
        TabHost.TabSpec lectureSpec = tabHost.newTabSpec("lecture").setIndicator(
                createTabIndicator(inflater, R.string.college_type_lecture));
        tabPagerAdapter.addTab(lectureSpec, CollegeLectureFragment.class, null);

        tabPager.setCurrentItem(0);
    }

    private void initViews() {
        RelativeLayout personal = (RelativeLayout) this.findViewById(R.id.presonal_btn);
        personal.setOnClickListener(new NewMessageClickListener(this));

        View refresh = this.findViewById(R.id.img_refresh);
        refresh.setOnClickListener(new LectureRefreshClickListener(this));

        personalAvatar = ((CircleImageView) this.findViewById(R.id.personal_avatar));
        personalImage = this.findViewById(R.id.personal_image);

        // When logged out, avatar and placeholder keep their layout visibility until
        // onActivityResult switches them.
        if (UserConfig.getInstance().isLoggedIn()) {
            loadAvatar(UserConfig.getInstance().getUserIcon());
        }

        ImageView backHome = (ImageView) findViewById(R.id.back_to_home);
        backHome.setOnClickListener(new MainCloseClickListener(this));
    }

	private View createTabIndicator(LayoutInflater inflater, int text) {
		LinearLayout tabIndicator = (LinearLayout) inflater.inflate(R.layout.main_tab_indicator, null, false);
		((TextView) tabIndicator.findViewById(R.id.nav_name)).setText(text);
		// The icon is chosen by the label's string id. Any other id keeps the layout's default
		// icon.
		switch (text) {
		case R.string.college_type_lecture:
			((ImageView) tabIndicator.findViewById(R.id.nav_icon)).setImageResource(R.drawable.nav_lecture);
			break;
		case R.string.college_type_group:
			((ImageView) tabIndicator.findViewById(R.id.nav_icon)).setImageResource(R.drawable.nav_group);
			break;
		case R.string.college_type_my:
			((ImageView) tabIndicator.findViewById(R.id.nav_icon)).setImageResource(R.drawable.nav_my);
			break;
		}
		return tabIndicator;
	}

    final void startLogin() {
        Intent intent = new Intent(this, CollegeLoginActivity.class);
        intent.putExtra("extra_is_from_personal_to_login", true);
        intent.putExtra("register_from", "user-mine");
        startActivityForResult(intent, 2309);
    }

    final void startPersonal() {
        Intent intent = new Intent(this, CollegePersonalActivity.class);
        intent.putExtra("college_targetid", targetId);
        startActivityForResult(intent, 2308);
    }

    /**
     * The image is fetched on a separate thread so the UI thread is not blocked.
     */
    private void loadAvatar(String url) {
		(new ImageDownloadThread(this, url)).start();
	}
}
