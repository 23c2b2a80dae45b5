/*
 * Hosts a three-page ViewPager under a bottom bar of two text tabs and an animated camera button:
 * page 0 is HomeFragment, page 1 a camera video fragment and page 2 MyFragment. Pages change
 * through swipes, handled by onPageScrolled and onPageSelected, or through tab clicks and new
 * intents, which go through onClick. currentTab records the selected page and openTab the page an
 * intent asks for. The camera page hides the bar background and resumes video rendering, while the
 * other pages show the background and pause rendering. Login changes, panel events and key presses
 * are passed on to whichever fragment the adapter reports as current.
 */
package com.bralefen.effvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.camera.activity.CameraWebviewActivity;
import com.bralefen.camera.push.PushMessage;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.effvideo.core.startup.StartupInitializer;
import com.bralefen.effvideo.helper.PreviewHelper;
import com.bralefen.network.HttpClient;
import com.bralefen.preferences.SPSettings;
import com.bralefen.thread.UiThreadUtils;
import com.bralefen.usersdk.common.UserSdkReporter;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.Logger2;
import com.bralefen.video.IntentDispatcher;
import com.bralefen.video.fragment.HomeFragment;
import com.bralefen.video.fragment.MyFragment;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.manager.LoginReceiver;
import com.bralefen.video.manager.LoginStateListener;
import com.bralefen.video.manager.MineActionListener;
import com.bralefen.video.model.DoubleTabClick;
import com.qihoo.preference.PreferencesManager;
import com.velbevik.show.R;

public class MainActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, BottomBarListener,
		MineActionListener, LoginStateListener {
	private SPSettings settings;

	private ViewPager viewPager;
	private LoginReceiver loginReceiver;

	/**
	 * Drives the 300 ms fades of the divider lines and the bottom bar.
	 */
	PreviewHelper transitionHelper;

	TextView homeButton;
	private TextView myButton;
	LottieAnimationView cameraButton;

	private View backgroundView;

	private View topLine;

	private View leftLine, rightLine;

	private View bottomLayout;

	private View rootLayout;

	/**
	 * Page shown by the pager (0 home, 1 camera, 2 personal); onPageSelected sets it and onClick
	 * reads it to choose which transition to play.
	 */
	int currentTab = 1;
	/**
	 * Page asked for by the key_open_tab extra; it defaults to the camera page, so without that
	 * extra the activity opens on page 1 with the bottom bar hidden.
	 */
	int openTab = 1;

	VideoPagerAdapter pagerAdapter;
	/**
	 * Set by the adapter when it creates the full camera fragment, or later in onPageSelected; it
	 * can be null, so each use is checked first.
	 */
	LocalVideoFragment localVideoFragment;

	DoubleTabClick doubleTabClick = new DoubleTabClick();

	/**
	 * Static flag set on page 0 and cleared on pages 1 and 2 by onPageSelected; it starts true
	 * before any page is selected.
	 */
	public static boolean homeTabActive = true;

	/**
	 * Limits the first page selection and the launch-intent dispatch in onResume to the first
	 * resume.
	 */
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.begin("MainActivity oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		MyFragment.currentTab = 0;

		rootLayout = findViewById(R.id.layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		bottomLayout = findViewById(R.id.bottomLayout);

		transitionHelper = new PreviewHelper();

		Logger2.mark("MainActivity oncreate", "1");
		viewPager.addOnPageChangeListener(this);

		backgroundView = findViewById(R.id.background);
		topLine = findViewById(R.id.top_line);

		homeButton = (TextView) findViewById(R.id.home_button);
		cameraButton = (LottieAnimationView) findViewById(R.id.camera_button);
		myButton = (TextView) findViewById(R.id.my_button);
		leftLine = findViewById(R.id.left_line);
		rightLine = findViewById(R.id.right_line);

		homeButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		cameraButton.setAnimation("record.json");
		myButton.setOnClickListener(this);
		settings = PreferencesManager.getSettings();

		// Deferred startup work runs 1500 ms after onCreate posts it.
		UiThreadUtils.postDelayed(new DelayedStartTask2(this), 1500);
		Logger2.end("MainActivity oncreate");
		// handleIntent runs before the adapter exists, so the openTab it yields decides the camera
		// button and bottom bar visibility below, and onResume later uses it to pick the first
		// page.
		handleIntent(getIntent());
		cameraButton.setVisibility(openTab == 1 ? View.GONE : View.VISIBLE);
		pagerAdapter = new VideoPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages and a limit of 2, every page within reach of the current one stays
		// attached, so switching tabs does not destroy the other fragments.
		viewPager.setOffscreenPageLimit(2);
		loginReceiver = new LoginReceiver(this, this);
		loginReceiver.register();
		if (UserManager.isLoggedIn()) {
			HttpClient.userId = UserManager.getUserId();
			HttpClient.token = UserManager.getToken();
			UserManager.getInstance().syncUser();
		}
		StartupInitializer.init(this);
		if (openTab == 1) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the push payload and the requested tab from the intent. It returns true only when
	 * key_open_tab parses to a page other than currentTab; any exception while parsing is logged
	 * and leaves openTab as it was.
	 */
	private boolean handleIntent(Intent intent) {
		boolean contentChanged = false;
		if (getIntent() != null) {
			try {
				if (intent != null) {
					String data = intent.getStringExtra("push_data");
					if (!TextUtils.isEmpty(data)) {
						EventTracker.onEvent("click_faceu_push_notification");
						PushMessage message = PushMessage.parse(data);
						// The parsed message reaches the camera fragment only once that fragment
						// exists; otherwise only the click event is recorded.
						if (message != null && localVideoFragment != null) {
							localVideoFragment.onFaceItemMessage(message);
						}
					}
				}

				String key_open_tab = intent
						.getStringExtra("key_open_tab");
				if (!TextUtils.isEmpty(key_open_tab)) {
					// A non-numeric value throws NumberFormatException, which the catch below
					// absorbs. Example: with currentTab 1, the extra "2" sets openTab to 2 and
					// returns true, while "1" sets openTab to 1 and returns false.
					openTab = Integer.parseInt(key_open_tab);
					if (currentTab != openTab) {
						contentChanged = true;
					}
				}
			} catch (Exception e) {
				LogUtils.error();
			}
		}
		return contentChanged;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		// Forwards the result to every attached page fragment and skips null slots in the list, so
		// each page receives results whichever one started the request.
		for (int i = 0; i < fm.getFragments().size(); i++) {
			Fragment f = fm.getFragments().get(i);
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public final void refreshHomeFragment() {
		if (pagerAdapter != null
				&& pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
			((HomeFragment) pagerAdapter.getCurrentFragment())
					.refreshCurrentTab();
		}
	}

	@Override
	protected void onResume() {
		Logger2.begin("MainActivity onResume");
		super.onResume();

		if (firstResume == true) {
			viewPager.setCurrentItem(openTab);

			// Only pages 0 and 2 get the extra task 500 ms later; the camera page does not.
			if(openTab == 0 || openTab == 2) {
				UiThreadUtils.postDelayed(new DelayedResumeTask(this), 500);
			}

			firstResume = false;
			// The launch intent is dispatched once here; onNewIntent dispatches later intents.
			IntentDispatcher.dispatch(this, this.getIntent());
		}


		Logger2.end("MainActivity onResume");
	}

	/**
	 * Blends the bar background and tab text colors during a swipe. position is the left page of
	 * the visible pair and positionOffset runs from 0 to 1 toward the next page. Example in the
	 * light theme: position 0 at offset 0.25 gives background alpha (int)(255 - 63.75) = 191 and
	 * text gray (int)(63.75) = 63; at offset 0 the background is opaque white and the text black.
	 * From page 1 the white background fades in and the text turns from white to black.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int foregroundColor;
		int backgroundColor;

		if (isDarkTheme()) {
			foregroundColor = Color.BLACK;
			backgroundColor = Color.WHITE;
		} else if (position == 1 || position == 3) {
			backgroundColor = Color.argb((int) (positionOffset * 255), 0xFF, 0xFF, 0xFF);
			foregroundColor = (int) (255 * (1 - positionOffset));
			foregroundColor = Color.rgb(foregroundColor, foregroundColor,
					foregroundColor);
		} else {
			backgroundColor = Color.argb((int) (255 - positionOffset * 0xFF), 0xFF, 0xFF,
					0xFF);
			foregroundColor = (int) (255 * positionOffset);
			foregroundColor = Color.rgb(foregroundColor, foregroundColor,
					foregroundColor);
		}

		homeButton.setTextColor(foregroundColor);
		myButton.setTextColor(foregroundColor);

		// Alpha is pinned at 1, so only the alpha inside the color sets how visible the background
		// is.
		backgroundView.setAlpha(1);
		backgroundView.setBackgroundColor(backgroundColor);

	}

	/**
	 * The dark theme is on when settings.curr_size holds one of three specific values; it controls
	 * the text colors, the icons and the camera animation file.
	 */
	private boolean isDarkTheme() {
		return settings.curr_size == 11 || settings.curr_size == 43
				|| settings.curr_size == 314;
	}

	/**
	 * Records the new page and switches the bar between its camera look and its tab look.
	 * Rendering of the camera fragment is paused on pages 0 and 2 and resumed on page 1.
	 */
	@Override
	public void onPageSelected(int position) {

		currentTab = position;

		updateTabIcons(position);

		if (position != 1) {
			// show tabs
			cameraButton.setVisibility(View.VISIBLE);
			backgroundView.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.VISIBLE);
			doubleTabClick.reset();
			if (position == 0) {
				homeTabActive = true;
				// The activity registers as an AccountManager listener on page 0; onDestroy
				// removes it.
				AccountManager.getInstance().addListener((MineActionListener) this);
				// The cast assumes the adapter's current fragment is the page-0 HomeFragment at
				// this point.
				if (pagerAdapter.getCurrentFragment() != null) {
					((HomeFragment) pagerAdapter.getCurrentFragment())
							.selectDefaultTab();
				}
				if (localVideoFragment != null) {
					localVideoFragment.setRenderPaused(true);
				}
			} else if (position == 2) {
				homeTabActive = false;
				doubleTabClick.reset();
				if (pagerAdapter.getCurrentFragment() != null) {
					((MyFragment) pagerAdapter.getCurrentFragment())
							.refreshIfNeeded();
				}
				EventTracker.track("usercenter_me_view",
						"loginstatus",
						UserManager.isLoggedIn() ? "1" : "0");

				if (localVideoFragment != null) {
					localVideoFragment.setRenderPaused(true);
				}
			}
		} else {
			// hide tabs
			homeTabActive = false;
			backgroundView.setVisibility(View.INVISIBLE);
			topLine.setVisibility(View.INVISIBLE);

			// Picks up the camera fragment from the adapter when the activity has no reference to
			// it yet, so later pauses and resumes can reach it.
			if (localVideoFragment == null
					&& pagerAdapter.getCurrentFragment() != null
					&& pagerAdapter.getCurrentFragment() instanceof LocalVideoFragment) {
				localVideoFragment = (LocalVideoFragment) pagerAdapter
						.getCurrentFragment();
			}
			if (localVideoFragment != null) {
				localVideoFragment.setRenderPaused(false);
			}
		}
	}

	/**
	 * Sets the home and personal icons for a tab. On the camera page in the light theme both icons
	 * are white. On page 0 or 2 the selected tab gets its _b drawable and the other a gray one,
	 * and on the camera page in the dark theme both are gray.
	 */
	private void updateTabIcons(int tab) {
		if (!isDarkTheme() && tab == 1) { // camera tab
			if (tab == 0) {
				homeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
						0, R.drawable.home_icon_b, 0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_white, 0, 0);
			} else if (tab == 2) {
				homeButton
						.setCompoundDrawablesRelativeWithIntrinsicBounds(
								0, R.drawable.home_icon_white,
								0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_b, 0, 0);
			} else {
				homeButton
						.setCompoundDrawablesRelativeWithIntrinsicBounds(
								0, R.drawable.home_icon_white,
								0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_white, 0, 0);
			}
		} else {
			if (tab == 0) {
				homeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.home_icon_b, 0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_gray, 0, 0);
			} else if (tab == 2) {
				homeButton
						.setCompoundDrawablesRelativeWithIntrinsicBounds(
								0, R.drawable.home_icon_gray,
								0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_b, 0, 0);
			} else {
				homeButton
						.setCompoundDrawablesRelativeWithIntrinsicBounds(
								0, R.drawable.home_icon_gray,
								0, 0);
				myButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						R.drawable.ys_mine_gray, 0, 0);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * On the camera page Back goes only to the fragment's handleBackPressed and never reaches the
	 * default handling.
	 */
	@Override
	public void onBackPressed() {
		if (pagerAdapter.getCurrentFragment() instanceof LocalVideoFragment) {
			((LocalVideoFragment) pagerAdapter.getCurrentFragment())
					.handleBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	private boolean isLocalVideoShowing() {
		return pagerAdapter != null
				&& pagerAdapter.getCurrentFragment() instanceof LocalVideoFragment;
	}

	/**
	 * Keys go to the camera fragment first; only keys it reports as unhandled reach the default
	 * handling. onKeyUp follows the same rule.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isLocalVideoShowing()
				&& ((LocalVideoFragment) pagerAdapter.getCurrentFragment())
				.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isLocalVideoShowing()
				&& ((LocalVideoFragment) pagerAdapter.getCurrentFragment())
				.onKeyUp(keyCode)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Tab clicks change the page and animate the bar. Leaving the camera page shrinks the tabs,
	 * fades the divider lines out and reverses the camera animation. Entering it grows the tabs
	 * back, fades the lines in and plays the animation. A click on the tab already selected does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.home_button:
			if (currentTab != 0) {
				if (currentTab == 1) {
					// when back from camera
					animateTabsOut();
					onCameraTabShown();
				}
				// The page scrolls smoothly only when leaving the camera page; a switch between
				// pages 0 and 2 jumps straight to the page.
				viewPager.setCurrentItem(0, currentTab == 1);
			}
			break;

		case R.id.my_button:
			if (currentTab != 2) {
				if (currentTab == 1) {
					// when back from camera
					animateTabsOut();
					onCameraTabShown();
				}
				viewPager.setCurrentItem(2, currentTab == 1);
			}

			break;

		case R.id.camera_button:
			// camera tab
			if (currentTab != 1) {
				// The tabs scale from 0.82 back to full size on both axes, while the background
				// scales only on Y because x is false.
				animateScale(homeButton, 0.82f, 1, true);
				animateScale(myButton, 0.82f, 1, true);
				animateScale(backgroundView, 0.82f, 1, false);

				// Posted 300 ms later, matching the length of the scale animations.
				UiThreadUtils.postDelayed(new DelayedCameraTask(this), 300);

				UserSdkReporter.report(getBaseContext());

				transitionHelper.fade(leftLine, 1, 300);
				transitionHelper.fade(rightLine, 1, 300);

				if (localVideoFragment != null) {
					localVideoFragment.updateRecordState(false);
				}

				updateCameraIcon();
				cameraButton.playAnimation();
				// The listener is attached while the forward animation plays; onCameraTabShown
				// removes it when the animation is reversed.
				cameraButton.addAnimatorListener(cameraAnimListener);

				if (!(pagerAdapter.getCurrentFragment() instanceof LocalVideoFragment)) {
					viewPager.setCurrentItem(1, true);
				}
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Called from onClick when leaving the camera page. It clears the fragment's record state,
	 * loads the camera animation for the current theme and plays it backwards.
	 */
	final void onCameraTabShown() {
		if (localVideoFragment != null) {
			localVideoFragment.updateRecordState(false);
		}

		updateCameraIcon();

		cameraButton.setVisibility(View.VISIBLE);
		cameraButton.reverseAnimation();
		cameraButton.removeAnimatorListener(cameraAnimListener);
	}

	private void updateCameraIcon() {
		if (isDarkTheme()) {
			cameraButton.setAnimation("record_black.json");
		}
		else {
			cameraButton.setAnimation("record.json");
		}
	}

	/**
	 * Shrinks both tabs to 82% and the background to 80% of its height over 300 ms, posts the tab
	 * task for when they finish and fades the divider lines out.
	 */
	final void animateTabsOut() {
		animateScale(homeButton, 1, 0.82f, true);
		animateScale(myButton, 1, 0.82f, true);
		animateScale(backgroundView, 1, 0.8f, false);

		UiThreadUtils.postDelayed(new DelayedTabTask(this), 300);

		transitionHelper.fade(leftLine, 0, 300);
		transitionHelper.fade(rightLine, 0, 300);
	}

	/**
	 * Starts and returns a 300 ms animator that scales the view from startScale to endScale around
	 * its bottom-center point (half the width, full height). Alpha, and scaleX when x is false,
	 * animate from their current value to the same value, so they do not change. Width and height
	 * are read now, so a view that has not been laid out yet gets the pivot 0,0.
	 */
	private static Animator animateScale(View view, float startScale,
			float endScale, boolean x) {
		float alphaStart = view.getAlpha();
		float alphaEnd = alphaStart;
		PropertyValuesHolder pv0 = PropertyValuesHolder.ofFloat("alpha",
				alphaStart, alphaEnd);
		PropertyValuesHolder pv1 = x ? PropertyValuesHolder.ofFloat("scaleX",
				startScale, endScale) : PropertyValuesHolder.ofFloat("scaleX",
				view.getScaleX(), view.getScaleX());
		PropertyValuesHolder pv2 = PropertyValuesHolder.ofFloat("scaleY",
				startScale, endScale);
		float pivotX = 0.5f * view.getWidth();
		float pivotY = view.getHeight();
		PropertyValuesHolder pv3 = PropertyValuesHolder.ofFloat("pivotX",
				pivotX, pivotX);
		PropertyValuesHolder pv4 = PropertyValuesHolder.ofFloat("pivotY",
				pivotY, pivotY);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
				pv0, pv1, pv2, pv3, pv4);
		animator.setDuration(300).start();
		return animator;
	}

	/**
	 * Stays null until initCameraAnimListener assigns it.
	 */
	Animator.AnimatorListener cameraAnimListener;

	// Installs the touch listener of the home button.
	static void attachHomeTouchListener(MainActivity activity) {
		activity.homeButton.setOnTouchListener(new HomeButtonTouchListener(activity));
	}

	// Creates the listener attached to the camera button animation.
	static void initCameraAnimListener(MainActivity activity) {
		activity.cameraAnimListener = new CameraAnimListener(activity);
	}

	/**
	 * Fades the bottom bar out when a panel opens, and onPanelClosed fades it back in; each fade
	 * takes 300 ms and runs a callback at the end.
	 */
	@Override
	public final void onPanelOpened() {
		transitionHelper.fadeWithCallback(bottomLayout, 0, 300,
				new BottomBarHideCallback(this));
	}

	@Override
	public final void onPanelClosed() {
		transitionHelper.fadeWithCallback(bottomLayout, 1, 300,
				new BottomBarShowCallback(this));
	}

	/**
	 * Applies the icons again for the current tab. On the camera page it also sets the plain text
	 * color, black in the dark theme and white otherwise, because onPageScrolled changes colors
	 * only during swipes.
	 */
	@Override
	public final void refreshTabColors() {
		updateTabIcons(currentTab);
		if (currentTab == 1) {
			int fontcolor = isDarkTheme() ? Color.BLACK : Color.WHITE;

			homeButton.setTextColor(fontcolor);
			myButton.setTextColor(fontcolor);
		}
	}

	/**
	 * When a new intent asks for another tab, the matching button click is replayed, so the same
	 * animations and page change run as for a tap. The intent then goes to the camera fragment if
	 * it is current. If the home fragment is current, a url query parameter in the intent data
	 * opens that url in CameraWebviewActivity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (handleIntent(intent) && viewPager != null) {
			if (openTab == 1) {
				cameraButton.performClick();
			} else if (openTab == 2) {
				myButton.performClick();
			} else if (openTab == 0) {
				homeButton.performClick();
			}
		}
		if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
			Fragment frag = pagerAdapter.getCurrentFragment();
			if (frag != null && frag instanceof LocalVideoFragment) {
				((LocalVideoFragment) frag).onNewIntent(intent);
			}
		}

		if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
			Fragment fragment = pagerAdapter.getCurrentFragment();
			if (fragment != null && fragment instanceof HomeFragment) {
				HomeFragment homeFragment = (HomeFragment) fragment;
				if (intent != null && intent != null) {
					try {
						Uri uri = intent.getData();
						if (uri != null) {
							String url = uri.getQueryParameter("url");
							if (!TextUtils.isEmpty(url)) {
								CameraWebviewActivity.start(
										homeFragment.getActivity(), url);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		new StringBuilder("onNewIntent intent.extra")
				.append(intent.getExtras());
		LogUtils.debug();
		// Each new intent is dispatched, whether or not it changed the tab.
		IntentDispatcher.dispatch(this, intent);
	}

	/**
	 * Marks the home fragment's content dirty; both login and logout trigger this, and it does
	 * nothing on the other pages.
	 */
	@Override
	public final void onHomeRefresh() {
		if (pagerAdapter != null
				&& pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
			((HomeFragment) pagerAdapter.getCurrentFragment()).markAllDirty();
		}
	}

	@Override
	public final void onLoginSuccess() {
		onHomeRefresh();
	}

	@Override
	public final void onLogout() {
		onHomeRefresh();
	}

	@Override
	public final void onLoginCancelled() {
		LogUtils.verbose();
	}

	/**
	 * Undoes the AccountManager registration from onPageSelected and the receiver registration
	 * from onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeListener(this);
		loginReceiver.unregister();
	}

	@Override
	public final void requestLogin() {
		AccountManager.getInstance();
		AccountManager.startLogin((Activity) this);
	}

	/**
	 * Creates the three pages on demand and remembers the primary one. FragmentPagerAdapter calls
	 * getItem only for a position whose fragment is not already in the FragmentManager, and
	 * saveState returns null, so the adapter keeps no saved state of its own.
	 */
	public static class VideoPagerAdapter extends FragmentPagerAdapter {

		final MainActivity activity;

		java.util.ArrayList<Fragment> fragments = null;

		android.support.v4.app.Fragment currentFragment;

		public void setPrimaryItem(android.view.ViewGroup container, int position, java.lang.Object object) {
			super.setPrimaryItem(container, position, object);
			// Updated each time the pager sets its primary page, so getCurrentFragment follows the
			// settled page and returns null before the first call.
			currentFragment = (Fragment) object;
		}

		public VideoPagerAdapter(MainActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		public android.os.Parcelable saveState() {
			// don't save state for fragments
			return null;
		}

		public final Fragment getCurrentFragment() {
			return currentFragment;
		}

		@Override
		public Fragment getItem(int position) {
			android.support.v4.app.Fragment resultFragment = null;
			switch (position) {
			case 0:
				resultFragment = new HomeFragment();
				break;
			case 1:
				this.activity.getApplicationContext();
				// Low-performance devices get a separate fragment, which is neither stored in
				// localVideoFragment nor given the activity as listener here.
				if (VideoSizeHolder.isLowPerformance()) {
					resultFragment = new LocalVideoLowFragment();
				} else {
					// The full fragment is stored on the activity and gets the activity as scene
					// listener; its control fragment, if it already exists, gets the same
					// listener.
					resultFragment = this.activity.localVideoFragment = new LocalVideoFragment();
					this.activity.localVideoFragment.sceneListener = this.activity;
					if (this.activity.localVideoFragment.controlFragment != null) {
						this.activity.localVideoFragment.controlFragment.eventListener = this.activity.localVideoFragment.sceneListener;
					}
				}
				break;
			case 2:
				LogUtils.verbose();
				resultFragment = new MyFragment();
				((MyFragment) resultFragment).setPagerAdapter(this.activity.pagerAdapter);
				break;
			}
			return resultFragment;
		}

		@Override
		public int getCount() {
			// Three pages, matching the cases handled in getItem.
			return 3;
		}
	}
}
