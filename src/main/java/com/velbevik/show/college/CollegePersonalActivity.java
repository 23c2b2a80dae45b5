/*
 * Shows a user's college profile page: a header with avatar, name, age, skin, city and fan and
 * follow counts, and below it a paged list of that user's topics. onCreate reads an optional
 * target id. When the id is missing or equals the signed-in user id, the page runs in self mode
 * with notices, points and an account menu; otherwise it runs in other-user mode with chat and
 * follow buttons. getAccount either builds an AccountRes from the locally stored UserInfo or asks
 * RPCClient for it, and server replies arrive in onRequestResult, which posts them to the UI
 * thread through result runnables. Topics are fetched ten per page, and each page after the first
 * is anchored on the cid of the last loaded topic. Tapping a topic opens a web or section screen
 * chosen by its ctype.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.view.RotateAnimationImageView;
import com.velbevik.show.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements list item clicks, the topic adapter's author callbacks and the RPC result callback,
 * so one instance handles both taps and server replies.
 */
public class CollegePersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		TopicAdapter.OnGoToAuthorPageListener, RPCClient.OnRequestListener {
	RelativeLayout titleBarLayout;
	TextView titleView;
	ImageView backImage, backToHome;
	TextView backText;
	RotateAnimationImageView refreshProgress;
	RelativeLayout accountLayoutBg;
	CustomBottomBar accountBottomBar;
	PullToRefreshListView listView;
	/**
	 * True in self mode; it chooses which header entries bindAccountInfo wires and whether the
	 * list gets mode 1.
	 */
	boolean isMine;
	NewTopicAdapter topicAdapter;
	private static final int MODE_DEFAULT = 0;
	/**
	 * Compared against flag when opening a section screen, where it forces the through-to-partical
	 * extra.
	 */
	private static final int MODE_PARTICAL = 3;
	/**
	 * Topic ctype values matched in onItemClick: 100 and 400 open the web screen, and 101, 201 and
	 * 202 open the article section screen with different request codes.
	 */
	private static final int TYPE_WEB = 100;
	private static final int TYPE_SECTION = 101;
	private static final int TYPE_SECTION_SINGLE = 201;
	private static final int TYPE_URL = 400;
	private static final int TYPE_SECTION_ALT = 202;
	/**
	 * One cache serves both the topic images in the adapter and the header avatar in loadAvatar.
	 */
	private RemoteImageCache imageCache;
	private TextView nameView;
	private TextView tipView;
	// 账户积分
	private TextView pointsNum;
	/**
	 * Id of the user whose page is shown, taken from the college_targetid extra; null stands for
	 * the signed-in user's own page.
	 */
	String targetId;
	private LinearLayout headView;
	private RelativeLayout personalLayout, myTopLayout;
	private LinearLayout myAccountBottomLayout;
	private LinearLayout otherAccountBottomLayout;
	/**
	 * Topic filter sent with every topic request; a value equal to MODE_PARTICAL also makes
	 * section screens open with the through-to-partical extra.
	 */
	int flag = 0;

	/**
	 * Topics per request; loadMoreTopics also multiplies it by page to decide whether another page
	 * can exist.
	 */
	private final int pageSize = 10;

	UserInfo userInfo;
	/**
	 * Backing list shared with topicAdapter; its last element's cid anchors the next page, and its
	 * size gates loadMoreTopics.
	 */
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();

	/**
	 * Last page index actually requested; it changes only when requestTopics passes the network
	 * check.
	 */
	int page = 1;
	boolean firstLoad = true;

	ImageView friendsNewTag;

	public CollegePersonalActivity() {

	}
	/**
	 * Account shown in the header, either from the server reply or built by getLocalData; while it
	 * is null, bindAccountInfo does nothing.
	 */
	AccountRes accountRes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_personal);

		// targetId must be read before initViews, because initViews picks self or other-user mode
		// from it.
		if (getIntent() != null) {
			targetId = getIntent().getStringExtra("college_targetid");
		}
		// Read before initViews because initSelfMode shows the stored total points.
		userInfo = UserConfig.getInstance().getUserInfo();
		initViews();
		bindBackClick();
		// getAccount runs after initViews because it binds header views and requests topics into
		// the adapter built there.
		getAccount();
		MobclickAgent.onEvent(this, "school_my");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 2339 and 2338 reload the account whatever the result code; 2309 and 2324
		// reload it only on RESULT_OK.
		if (requestCode == 2339 || requestCode == 2338) {
			getAccount();
		}
		if ((requestCode == 2309 || requestCode == 2324) && resultCode == Activity.RESULT_OK) {
			getAccount();
		}
		// 登录成功之后则进聊天界面
		if (requestCode == 2342 && resultCode == Activity.RESULT_OK) {
			openChat();
		}
		// Returning with 2311 reloads only when targetId equals the signed-in user's id and the
		// result is OK; an own page opened without a target id does not reload here.
		if (targetId != null && requestCode == 2311) {
			if (targetId.equals(UserConfig.getInstance().getUserId()) && resultCode == Activity.RESULT_OK) {
				getAccount();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// accountBottomBar is only looked up in self mode, so on another user's page back always
		// finishes with the slide animation.
		if (accountBottomBar != null && accountBottomBar.isShown()) {
			accountBottomBar.hide();
			accountLayoutBg.setVisibility(View.GONE);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private void initViews() {
		titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		titleBarLayout.getBackground().setAlpha(0);
		backImage = (ImageView) findViewById(R.id.back_image);
		backText = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		backToHome = (ImageView) findViewById(R.id.back_to_home);
		backToHome.setOnClickListener(new PersonalCloseClickListener(this));
		refreshProgress = (RotateAnimationImageView) findViewById(R.id.refresh_progress);
		refreshProgress.setNeedAnimation(false);
		try {
			headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.college_personal_head_view, null);
		} catch (Exception e) {
			finish();
		}
		personalLayout = (RelativeLayout) headView.findViewById(R.id.personal_layout);

		// Base sizes in pixels for applyTopPadding: 67 dp is the personal layout's top margin and
		// 330 dp is the top block's height.
		headerTopMargin = PxDpTransformer.dpToPx(this, 67.0F);
		myTopLayout = (RelativeLayout) headView.findViewById(R.id.my_top_layout);
		headerTopHeight = PxDpTransformer.dpToPx(this, 330.0F);
		myAccountBottomLayout = (LinearLayout) headView.findViewById(R.id.my_account_bottom_layout);
		otherAccountBottomLayout = (LinearLayout) headView.findViewById(R.id.other_account_bottom_layout);
		// A missing id and an id equal to the signed-in user both give self mode; any other id
		// gives other-user mode.
		if (targetId == null) {
			initSelfMode();
		} else {
			if (targetId.equals(UserConfig.getInstance().getUserId())) {
				initSelfMode();
			} else {
				initOtherMode();
			}
		}

		topicAdapter = new NewTopicAdapter(this, topics, false);

		imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR, 10, true);
		topicAdapter.setRemoteImageCache(imageCache);
		listView = (PullToRefreshListView) findViewById(R.id.personal_listview);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		listView.getRefreshableView().setDividerHeight(ScaleUtils.scale(10));
		listView.getRefreshableView().setDivider(null);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(headView);
		listView.getRefreshableView().setAdapter(topicAdapter);
		// Only the own page switches the pull list to mode 1.
		if (isMine) {
			listView.setMode(1);
		}

		listView.setPullDownEnable(false);
		listView.setOnRefreshListener(new PersonalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));
		listView.setOnNoScrollRefreshListener(new NoScrollRefreshListener(this));
		listView.setOnScrollDirectionListener(new ScrollDirectionListener(this));
	}

	/**
	 * Wires the own-page controls: edit, logout and cancel in the account menu, the dim background
	 * that closes it, and the header's news, topic, favourite and mall entries. The stored total
	 * points show until an account reply replaces them.
	 */
	private void initSelfMode() {
		isMine = true;
		titleView.setText(R.string.personal_mypage);
		((TextView) findViewById(R.id.personal_edit)).setOnClickListener(new EditClickListener2(this));// 编辑我的资料监听
		((TextView) findViewById(R.id.personal_login_out)).setOnClickListener(new LogoutClickListener(this));// 退出登陆监听
		((TextView) findViewById(R.id.personal_account_cancel)).setOnClickListener(new CloseTipClickListener(this));
		accountLayoutBg = (RelativeLayout) findViewById(R.id.account_layout_bg);
		accountLayoutBg.setOnClickListener(new CloseHintClickListener(this));
		accountBottomBar = (CustomBottomBar) findViewById(R.id.personnal_account_layout);
		myAccountBottomLayout = (LinearLayout) headView.findViewById(R.id.my_account_bottom_layout);
		RelativeLayout mynews = (RelativeLayout) headView.findViewById(R.id.friends_news);
		friendsNewTag = (ImageView) headView.findViewById(R.id.tag_friends_news);
		mynews.setOnClickListener(new DynamicClickListener(this));// 动态监听
		RelativeLayout mytopic = (RelativeLayout) headView.findViewById(R.id.my_topic);// 我的话题监听
		mytopic.setOnClickListener(new MyTopicClickListener(this));
		RelativeLayout myfavorite = (RelativeLayout) headView.findViewById(R.id.my_favourite);// 我的收藏监听
		myfavorite.setOnClickListener(new FavoriteTopicClickListener(this));
		RelativeLayout mymall = (RelativeLayout) headView.findViewById(R.id.score_store);// 积分商城监听
		mymall.setOnClickListener(new MallClickListener(this));
		pointsNum = (TextView) headView.findViewById(R.id.points_num);
		if (userInfo != null) {
			pointsNum.setText(userInfo.getTotalPoints() + "");
		}
	}

	/**
	 * Swaps the header's bottom block to the other-user layout and resets flag to 0;
	 * accountBottomBar and accountLayoutBg stay null in this mode.
	 */
	private void initOtherMode() {
		isMine = false;
		flag = 0;
		titleView.setText(R.string.personal_otherpage);
		myAccountBottomLayout.setVisibility(View.GONE);
		otherAccountBottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Package-level entry point so other classes in the package can reach the private
	 * applyTopPadding.
	 */
	static void adjustTopPadding(CollegePersonalActivity activity, int padding) {
		activity.applyTopPadding(padding);
	}

	/**
	 * These field initializers run at construction, before onCreate, so the values initViews
	 * assigns are not reset by the zero defaults.
	 */
	private int headerTopHeight = 0;
	private int headerTopMargin = 0;
	/**
	 * Grows the top block and shifts the personal layout by the same padding. For example, at 3x
	 * density with padding 40 px, the block becomes 990 + 40 = 1030 px tall and the margin 201 +
	 * 40 = 241 px. It returns early until both views are found.
	 */
	private void applyTopPadding(int padding) {
		if (myTopLayout == null || personalLayout == null) {
			return;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, headerTopHeight + padding);
		myTopLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) personalLayout.getLayoutParams();
		lp.topMargin = headerTopMargin + padding;
		personalLayout.setLayoutParams(lp);
	}

	private void loadAvatar(String avatarUrl, ImageView imageView) {
		if (avatarUrl == null || avatarUrl.length() == 0) {
			imageView.setImageResource(R.drawable.touxiang_normal);
			return;
		}

		if (imageView == null || imageCache == null) {
			return;
		}

		// The cache key is the MD5 of the URL bytes, so the same URL always maps to the same cache
		// entry; a null or empty digest skips loading.
		String id = MD5Utils.getMD5(avatarUrl.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(avatarUrl);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setListener(new AvatarLoadListener(this, imageView));
		// Whatever loadBitmap returns is set on the view right away; the listener is handed the
		// same view.
		Bitmap avatarBitmap = imageCache.loadBitmap(imageInfo);
		imageView.setImageBitmap(avatarBitmap);
	}

	// 添加用户相关信息
	final void bindAccountInfo() {
		if (accountRes == null) {
			return;
		}
		ImageView iconView = (ImageView) headView.findViewById(R.id.personal_icon);
		ImageView sexView = (ImageView) headView.findViewById(R.id.personal_sex);
		TextView nameText = (TextView) headView.findViewById(R.id.personal_name);
		TextView ageText = (TextView) headView.findViewById(R.id.personal_age);
		TextView skinText = (TextView) headView.findViewById(R.id.personal_skin);
		TextView locationText = (TextView) headView.findViewById(R.id.personal_location);
		RelativeLayout eventLayout = (RelativeLayout) headView.findViewById(R.id.personal_event);
		ImageView messageIcon = (ImageView) headView.findViewById(R.id.message_icon);
		TextView newMessageNum = (TextView) headView.findViewById(R.id.new_message_num);
		ImageView chatIcon = (ImageView) headView.findViewById(R.id.chat_icon);// 聊天按钮

		ImageView accountIcon = (ImageView) headView.findViewById(R.id.personal_account);
		RelativeLayout followLayout = (RelativeLayout) headView.findViewById(R.id.follow_layout);
		ImageView goToFollowIcon = (ImageView) headView.findViewById(R.id.goTo_follow);
		ImageView cancelFollowIcon = (ImageView) headView.findViewById(R.id.cancel_follow);
		LinearLayout fansLayout = (LinearLayout) headView.findViewById(R.id.fans_layout);
		TextView fansNumText = (TextView) headView.findViewById(R.id.my_person_fans_num);
		LinearLayout interestLayout = (LinearLayout) headView.findViewById(R.id.interest_layout);// 我的关注layout
		TextView interestNumText = (TextView) headView.findViewById(R.id.my_person_interest_num);// 我的关注数量
		// newFansNumText is looked up in the activity layout rather than in headView like the
		// other views.
		TextView newFansNumText = (TextView) findViewById(R.id.my_new_fans_num);
		iconView.setTag(accountRes.getIcon());
		if (accountRes.getIcon() != null && accountRes.getIcon().length() != 0) {
			loadAvatar(accountRes.getIcon(), iconView);
		} else {
			iconView.setImageResource(R.drawable.touxiang_normal);
		}
		String gender = accountRes.getGender();
		// Only an exact match with the localized male string shows the boy icon; any other
		// non-null value shows the girl icon, and null leaves the image unchanged.
		if (gender != null) {
			if (gender.equals(getString(R.string.male))) {
				sexView.setImageResource(R.drawable.boy_middle);
			} else {
				sexView.setImageResource(R.drawable.girl_middle);
			}
		}
		nameText.setText(accountRes.getNickname());
		if (accountRes.getBirday_year() == 0) {// 生日年份默认0 ——>不显示
			ageText.setVisibility(View.GONE);
		} else if (accountRes.getBirday_year() == -1) { // 生日年份 为-1、保密
			ageText.setText(getResources().getString(R.string.secret));
		} else {// 显示生日
			// Any other year, for example 1995, is formatted by DateUtils.formatYear.
			int birthFullYear = accountRes.getBirday_year();
			ageText.setText(DateUtils.formatYear(this,birthFullYear));
		}
		if (accountRes.getSkin() != null && !"".equals(accountRes.getSkin())) {
			// The skin field holds an index into skin_type_array as text, so "2" selects the third
			// entry.
			String skinType[] = getResources().getStringArray(R.array.skin_type_array);
			skinText.setText(skinType[Integer.valueOf(accountRes.getSkin())]);
		} else {
			skinText.setVisibility(View.GONE);
		}
		if (accountRes.getCity() != null && !accountRes.getCity().isEmpty()) {
			locationText.setVisibility(View.VISIBLE);
			locationText.setText(accountRes.getCity());
		} else {
			locationText.setVisibility(View.GONE);
		}
		fansNumText.setText(accountRes.getFollowers() + "");
		// The fans listener gets the new-fans badge view along with the activity.
		fansLayout.setOnClickListener(new FollowersClickListener(this,newFansNumText));
		interestNumText.setText(accountRes.getFollowings() + "");
		interestLayout.setOnClickListener(new TopicReloadClickListener(this));
		if (isMine) {// 自己的
			accountIcon.setOnClickListener(new RetryClickListener(this));
			pointsNum.setText(accountRes.getMyScore() + "");
			eventLayout.setOnClickListener(new NoticeClickListener(this,newMessageNum));// 消息提醒监听
			int newmessages = accountRes.getNewmessages();
			int imnewmessages = accountRes.getImnewmessages();
			// Server counts of notices and instant messages are summed. A positive sum is stored
			// in Config, while zero falls back to the last stored count.
			int newnums = newmessages + imnewmessages;
			if (newnums > 0) {
				Config.getInstance().setCollegeNewMsgNum(newnums);
			} else {
				newnums = Config.getInstance().getCollegeNewMsgNum();
			}

			// Counts above 99 are capped: 60 + 50 = 110 shows 99+, 7 shows 7, and 0 hides the
			// badge.
			if (newnums > 99) {
				newMessageNum.setText("99+");
				newMessageNum.setVisibility(View.VISIBLE);
			} else if (newnums > 0) {
				newMessageNum.setText(String.valueOf(newnums));
				newMessageNum.setVisibility(View.VISIBLE);
			} else {
				newMessageNum.setVisibility(View.GONE);
			}

			int newNum = accountRes.getNewfollowers();
			// The new-fans badge is only made visible here; a zero count leaves its current state.
			if (newNum > 0) {
				newFansNumText.setText(String.valueOf(newNum));
				newFansNumText.setVisibility(View.VISIBLE);
			}
			// The friends-news tag shows when the server's newest friend cid differs from the one
			// stored in Config; a null cid hides it.
			if (accountRes.getNewfriendcid() != null && !accountRes.getNewfriendcid().equals(Config.getInstance().getNewFriendCid())) {
				friendsNewTag.setVisibility(View.VISIBLE);
			} else {
				friendsNewTag.setVisibility(View.GONE);
			}

		} else {// 别人的
			messageIcon.setVisibility(View.GONE);// 别人消息提醒icon GONE
			newMessageNum.setVisibility(View.GONE);
			chatIcon.setVisibility(View.VISIBLE);
			followLayout.setVisibility(View.VISIBLE);
			accountIcon.setVisibility(View.GONE);
			// A followed value of 0 shows the follow icon; any other value shows the cancel icon.
			if (accountRes.getFollowed() == 0) { // 未关注
				cancelFollowIcon.setVisibility(View.GONE);
				goToFollowIcon.setVisibility(View.VISIBLE);
			} else {
				goToFollowIcon.setVisibility(View.GONE);
				cancelFollowIcon.setVisibility(View.VISIBLE);
			}

			chatIcon.setOnClickListener(new EditClickListener(this));
			// Both follow listeners receive both icons together with the activity.
			goToFollowIcon
					.setOnClickListener(new FollowOnClickListener(this, cancelFollowIcon, goToFollowIcon));
			cancelFollowIcon.setOnClickListener(new UnfollowOnClickListener(this, cancelFollowIcon,
					goToFollowIcon));
		}
	}

	// 进入聊天界面
	public void openChat() {
		MobclickAgent.onEvent(this, "school-chat");
		if (!UserConfig.getInstance().isLoggedIn()) {
			openLogin();
			return;
		} else {
			Intent in = new Intent();
			in.setClass(this, ChatActivity.class);
			in.putExtra("college_nick_name", accountRes.getNickname());
			in.putExtra("college_targetid", targetId);
			in.putExtra("college_target_icon", accountRes.getIcon());
			startActivityForResult(in, 2341);
		}
	}

	// 进入登录界面
	public void openLogin() {
		Intent inReg = new Intent(this, CollegeLoginActivity.class);
		inReg.putExtra("register_from", "user-mine");
		startActivityForResult(inReg, 2342);
	}

	/**
	 * Package-level entry point to the private openFans.
	 */
	static void showFans(CollegePersonalActivity activity, String targetid) {
		activity.openFans(targetid);
	}

	// 粉丝界面
	private void openFans(String targetid) {
		Intent in = new Intent();
		in.putExtra("college_targetid", targetid);
		in.setClass(this, CollegeFansActivity.class);
		startActivityForResult(in, 2329);
	}

	/**
	 * Uses request code 2311, so onActivityResult reloads the account on return when this is the
	 * signed-in user's page.
	 */
	final void openFollow(String targetid) {
		Intent in = new Intent();
		in.putExtra("college_targetid", targetid);
		in.setClass(this, CollegeFollowActivity.class);
		startActivityForResult(in, 2311);
	}

	private void bindBackClick() {
		backText.setOnClickListener(new BackClickListener4(this));
	}

	/**
	 * Always restarts from page 1 with the current flag, so no preid is sent.
	 */
	final void reloadTopics() {
		requestTopics(1, flag);
	}

	/**
	 * Refreshes the page's views after an account reply: the header from accountRes (with its
	 * fans, follows and notices entries) and the topic list.
	 */
	final void updateViews() {
		bindAccountInfo();
		reloadTopics();
	}

	/**
	 * Builds accountRes from stored UserInfo only in self mode, and follower and notice counts are
	 * not copied. On another user's page accountRes is left as it was, so with no network on first
	 * open bindAccountInfo finds null and binds nothing.
	 */
	final void getLocalData() {
		if (isMine) {
			accountRes = new AccountRes();
			if (userInfo != null) {
				accountRes.setBirday_day(userInfo.getBirdayDay());
				accountRes.setBirday_month(userInfo.getBirdayMonth());
				accountRes.setBirday_year(userInfo.getBirdayYear());
				accountRes.setIcon(userInfo.getIcon());
				accountRes.setCity(userInfo.getCity());
				accountRes.setUserid(userInfo.getUserId());
				accountRes.setGender(userInfo.getGender());
				accountRes.setNickname(userInfo.getNickname());
				accountRes.setPhone(userInfo.getPhoneNum());
				accountRes.setMyScore(userInfo.getTotalPoints());
			}
		}
	}

	/**
	 * With no target id (the signed-in user's own page) the account is built locally, no account
	 * request is made and the own topics are requested. With a target id but no network, a toast
	 * is shown and the same local fallback is used.
	 */
	private void getAccount() {
		// With a network, the reply comes back through onRequestResult as request type 301.
		if (targetId != null && targetId.length() != 0) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
				getLocalData();
				bindAccountInfo();
			} else {
				AccountParam param = new AccountParam(this);
				param.setTargetid(targetId);
				param.setUserid(UserConfig.getInstance().getUserId());
				RPCClient.getInstance().requestAccount(param, this);
			}
		} else {
			getLocalData();
			updateViews();
		}
	}

	/**
	 * Package-level entry point to the private requestTopics.
	 */
	static void loadTopics(CollegePersonalActivity activity, int pageIndex, int topicFlag) {
		activity.requestTopics(pageIndex, topicFlag);
	}

	/**
	 * Without a network, only a toast is shown and page keeps its value. Otherwise page is set
	 * first, and the target is targetId or the signed-in user id. Each page after the first sends
	 * the last topic's cid as preid; for example, page 3 with 20 topics loaded sends the cid of
	 * topics.get(19).
	 */
	private void requestTopics(int pageIndex, int topicFlag) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
		} else {
			page = pageIndex;
			MyTopicsParam param = new MyTopicsParam(this);
			param.setPagesize(pageSize);
			if (targetId == null) {
				param.setTargetid(UserConfig.getInstance().getUserId());
			} else {
				param.setTargetid(targetId);
			}
			// 翻页时以当前最后一条的cid作为起点
			if (pageIndex != 1 && topics.size() > 0) {
				MyTopicInfo lastTopic = topics.get(topics.size() - 1);
				if (lastTopic != null) {
					String cid = lastTopic.getCid();
					if (cid != null && cid.length() > 0) {
						param.setPreid(cid);
					}
				}
			}
			param.setUserid(UserConfig.getInstance().getUserId());
			param.setFlag(topicFlag);
			RPCClient.getInstance().requestMyTopics(param, this);
		}
	}

	/**
	 * Package-level entry point to handleRefresh.
	 */
	static void dispatchRefresh(CollegePersonalActivity activity, boolean refresh, boolean fromTop) {
		activity.handleRefresh(refresh, fromTop);
	}

	/**
	 * A refresh from the top reloads; a refresh not from the top only ends the refresh indicator;
	 * a non-refresh loads the next page.
	 */
	void handleRefresh(boolean refresh, boolean fromTop) {
		if (refresh) {
			if (fromTop) {
				refreshFromTop();
			} else if (listView != null) {
				listView.onRefreshComplete();
			}
		} else {
			loadNextPage();
		}
	}
	
	/**
	 * Loads only when no load is running and the last page came back full. For example, after page
	 * 2 with 20 topics, 20 >= 2 * 10 requests page 3, while 17 topics stops here.
	 */
	final void loadMoreTopics() {
		if (listView != null && !listView.isLoading() && topics.size() >= page * pageSize) {
			loadNextPage();
		}
	}

	private void refreshFromTop() {
		if (listView != null) {
			listView.getRefreshableView().setSelection(0);
		}
		// The own page always goes through getAccount. Another user's page does so only while
		// firstLoad is true; after that, only topics page 1 is requested.
		if(isMine){
			getAccount();
		}else{
			if(firstLoad){
				getAccount();
			}else{
				requestTopics(1, flag);
			}
		}
	}

	private void loadNextPage() {
		// page + 1 counts from the last page actually requested, because page only advances when
		// requestTopics passes the network check.
		requestTopics(page + 1, flag);
	}

	final void notifyTopicsChanged() {
		if (topicAdapter != null) {
			topicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestResult(int status, int reqType, int id, Object result) {
		// Each known type is posted with runOnUiThread so its runnable can touch views whatever
		// thread the callback came on: 301 goes to the account runnable, 319 to the topics
		// runnable, and other types are ignored.
		switch (reqType) {
		case 301:
			runOnUiThread(new AccountResultRunnable(this, status, result));
			break;
		case 319:
			runOnUiThread(new MyTopicsResultRunnable(this, status, result));
			break;
		default:
			break;
		}
	}

	@Override
	public void onTargetSelected(String authorId) {
		Intent in = new Intent();
		in.setClass(this, CollegePersonalActivity.class);
		in.putExtra("college_targetid", authorId);
		startActivityForResult(in, 2308);
	}

	@Override
	public void onAuthorPageRefresh() {
		if (accountBottomBar != null && accountLayoutBg != null) {
			accountLayoutBg.setVisibility(View.VISIBLE);
			accountBottomBar.show();
		}
	}

	/**
	 * Passes cid, ctype and url to the web screen under request code 2306.
	 */
	private void openWeb(String cid, int ctype, String url) {
		Intent in = new Intent(this, CollegeWebActivity.class);
		in.putExtra("college_cid", cid);
		in.putExtra("extra_college_ctype", ctype);
		in.putExtra("url", url);
		startActivityForResult(in, 2306);
	}

	private void openSection(MyTopicInfo topic) {
		Intent in = new Intent();
		in.setClass(this, CollegeArticleSectionActivity.class);
		in.putExtra("college_cid", topic.getCid());
		in.putExtra("extra_college_ctype", topic.getCtype());
		// Sends the through-to-partical extra when flag is MODE_PARTICAL, or on another user's
		// page when the topic's author is not that user; in that second case the target id is
		// passed too. Uses request code 2307.
		if (flag == MODE_PARTICAL) {
			in.putExtra("extra_college_through_to_partical", true);
		} else {
			if (targetId != null) {
				if (!topic.getAuthor().getUserid().equals(targetId)) {
					in.putExtra("extra_college_through_to_partical", true);
					in.putExtra("college_targetid", targetId);
				}
			}
		}
		startActivityForResult(in, 2307);
	}

	/**
	 * Applies the same extras rule as openSection but uses request code 2327.
	 */
	private void openSectionSingle(MyTopicInfo topic) {
		Intent in = new Intent(this, CollegeArticleSectionActivity.class);
		in.putExtra("college_cid", topic.getCid());
		in.putExtra("extra_college_ctype", topic.getCtype());
		if (flag == MODE_PARTICAL) {
			in.putExtra("extra_college_through_to_partical", true);
		} else {
			if (targetId != null) {
				if (!topic.getAuthor().getUserid().equals(targetId)) {
					in.putExtra("extra_college_through_to_partical", true);
					in.putExtra("college_targetid", targetId);
				}
			}
		}
		startActivityForResult(in, 2327);
	}

	/**
	 * Same extras rule and request code 2327 as openSectionSingle, used for ctype 202.
	 */
	private void openSectionAlt(MyTopicInfo topic) {
		Intent in = new Intent(this, CollegeArticleSectionActivity.class);
		in.putExtra("college_cid", topic.getCid());
		in.putExtra("extra_college_ctype", topic.getCtype());
		if (flag == MODE_PARTICAL) {
			in.putExtra("extra_college_through_to_partical", true);
		} else {
			if (targetId != null) {
				if (!topic.getAuthor().getUserid().equals(targetId)) {
					in.putExtra("extra_college_through_to_partical", true);
					in.putExtra("college_targetid", targetId);
				}
			}
		}
		startActivityForResult(in, 2327);
	}

	/**
	 * Time of the last accepted tap, used to drop repeated clicks.
	 */
	private long lastClickTime = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Calendar calendar = Calendar.getInstance();
		long currentTimeInMillis = calendar.getTimeInMillis();
		// 防止重复点击
		if (currentTimeInMillis - lastClickTime < 750) {
			return;
		}
		lastClickTime = currentTimeInMillis;
		// The null check below skips positions that carry no topic.
		MyTopicInfo topic = (MyTopicInfo) parent.getItemAtPosition(position);
		if (topic != null) {
			TrackUtils.logEvent(this, "school_topic_in", UserConfig.getInstance()
					.getUserId(), "user-mine", topic.getCid(), topic.getTitle(), null);
			// Logged-out users go to login with 2336 instead of the topic.
			if (!UserConfig.getInstance().isLoggedIn()) {
				Intent inReg = new Intent(this, CollegeLoginActivity.class);
				startActivityForResult(inReg, 2336);
			} else {
				// Any ctype not listed below is ignored.
				switch (topic.getCtype()) {
				case TYPE_WEB:// 链网页
				case TYPE_URL:
					openWeb(topic.getCid(), topic.getCtype(), topic.getUrl());
					break;
				case TYPE_SECTION:
					openSection(topic);
					break;
				case TYPE_SECTION_SINGLE:
					openSectionSingle(topic);
					break;
				case TYPE_SECTION_ALT:
					openSectionAlt(topic);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onAuthorPageOpen(int followed, String userId) {
		Intent in = new Intent();
		in.putExtra("extra_college_followed", followed);
		in.putExtra("college_targetid", userId);
		in.setClass(this, CollegeFansActivity.class);
		startActivityForResult(in, 2311);
	}
}
