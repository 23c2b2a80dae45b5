/*
 * Turns app deep-link URLs into screen launches. openScheme splits a URL at its single '?', and
 * only when the part before it is exactly the go prefix does it hand the query to dispatchAction.
 * dispatchAction reads '&'-separated key=value pairs and picks one opener by the action value.
 * Each opener may check for storage or login, log tracking events and set an action type on the
 * MyApplication instance. It then starts an activity for result from the calling activity, so that
 * activity's onActivityResult receives the request code. The int type passed through marks how the
 * link arrived and only affects analytics events.
 */
package com.velbevik.show.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.ModelingPromotionActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListTabActivity;
import com.velbevik.show.college.CollegeEarnActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeProbationActivity;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.SettingActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.sns.ShareDataManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SchemeUtils {

	public interface OnCheckUpdateListener {

		void onCheckResult(boolean bCheck);
	}

	private static final String TAG = SchemeUtils.class.getSimpleName();

	/**
	 * Same as the three-argument form with type 0, which the college openers log as web.
	 */
	public static boolean openScheme(Activity activity, String url) {
		return openScheme(activity, url, 0);
	}

	public static boolean openScheme(Activity activity, String url, int type) {
		boolean converted = false;
		if (activity != null && url != null && url.length() != 0) {
			// split takes a regex, so the '?' is escaped. Trailing empty pieces are dropped, so
			// "x?" yields one part and is rejected.
			String[] arrayString = url.split("\\?");
			if (arrayString != null && arrayString.length == 2) {
				String partOne = arrayString[0];
				String partTwo = arrayString[1];
				if (partOne != null && partOne.length() != 0
						&& partTwo != null && partTwo.length() != 0) {
					if (partOne.equals("velbevik://meikaxiangji.com/go/")) {
						converted = dispatchAction(activity, partTwo, type);
					}
					// Reached when the prefix differs or dispatchAction returned false, which
					// happens when no non-empty action value was found.
					if (!converted) {
						if (partOne.startsWith("velbevik://")) {
							Toast.makeText(activity, R.string.not_supported,
									Toast.LENGTH_SHORT).show();
							converted = true;
						}
					}

				}
			}
		}
		return converted;
	}

	public static boolean dispatchAction(Activity activity, String keyValues) {
		return dispatchAction(activity, keyValues, 0);
	}

	/**
	 * Parses '&'-separated pairs and returns true whenever a non-empty action value is present,
	 * even if it matches none of the branches below. For that reason openScheme shows no toast for
	 * unknown actions on the go prefix. Only an absent or empty action gives false.
	 */
	public static boolean dispatchAction(Activity activity, String keyValues,
			int type) {
		boolean converted = false;
		if (activity == null || keyValues == null || keyValues.length() == 0) {
			return converted;
		}
		// Input made only of '&' characters splits to an empty array and returns false here.
		String[] arrayString = keyValues.split("&");
		if (arrayString == null || arrayString.length == 0) {
			return converted;
		}

		String actionType = null;
		String groupId = null;
		String cType = null;
		String cId = null;
		String title = null;
		String url = null;
		String postType = null;
		String userId = null;

		// Each pair is matched by substring, and replace strips every occurrence of the key text,
		// so "action=pt" gives "pt". A later pair with the same key overwrites an earlier one.
		// Only the title, url and id values are passed through RPCClient.decodeParam; the others
		// are used as they arrive.
		for (int i = 0; i < arrayString.length; i++) {
			String keyValue = arrayString[i];
			if (keyValue == null || keyValue.length() == 0) {
				continue;
			}
			if (keyValue.contains("action=")) {
				actionType = keyValue.replace("action=", "");
			}
			if (keyValue.contains("gid=")) {
				groupId = keyValue.replace("gid=", "");
			}
			if (keyValue.contains("ctype=")) {
				cType = keyValue.replace("ctype=", "");
			}
			if (keyValue.contains("cid=")) {
				cId = keyValue.replace("cid=", "");
			}
			if (keyValue.contains("title=")) {
				title = keyValue.replace("title=", "");
				title = RPCClient.decodeParam(title);
			}
			if (keyValue.contains("url=")) {
				url = keyValue.replace("url=", "");
				url = RPCClient.decodeParam(url);
			}
			if (keyValue.contains("redirect=")) {
				postType = keyValue.replace("redirect=", "");
			}
			// startsWith rather than contains keeps the gid= and cid= pairs, which both contain
			// "id=", from also setting userId.
			if (keyValue.startsWith("id=")) {
				userId = keyValue.replace("id=", "");
				userId = RPCClient.decodeParam(userId);
			}

		}
		if (actionType == null || actionType.length() <= 0) {
			return converted;
		}
		converted = true;

		// Exactly one opener runs per call, and type is forwarded only to the college openers. The
		// wjf branch passes the title value, which openCollegeMall puts in its title extra.
		if (actionType.equals("mlzp")) {
			openCamera(activity);

		} else if (actionType.equals("mfmy")) {
			openAlbum(activity);

		} else if (actionType.equals("mlcz")) {
			openMakeupAlbum(activity);

		} else if (actionType.equals("pt")) {
			openPuzzleSelect(activity);

		} else if (actionType.equals("xksl")) {
			openGiftShow(activity);

		} else if (actionType.equals("nsxy")) {
			openCollegeMain(activity, type);

		} else if (actionType.equals("appbar")) {
			showAppbar(activity);

		} else if (actionType.equals("dhxk")) {
			openFeedback(activity);

		} else if (actionType.equals("mypage")) {
			openCollegeMyPage(activity, type);
		} else if (actionType.equals("group")) {
			openCollegeGroup(activity, groupId, type);
		} else if (actionType.equals("article")) {
			openCollegeTopic(activity, cType, cId, type);
		} else if (actionType.equals("webview")) {
			openWebView(activity, title, url, postType);
		} else if (actionType.equals("hair")) {
			openHairPromotion(activity);
		} else if (actionType.equals("home")) {
			openHome(activity);
		} else if (actionType.equals("upgrade")) {
			checkUpgrade(activity);
		} else if (actionType.equals("setting")) {
			openSettings(activity);
		} else if (actionType.equals("tpmh")) {
			openAlbumForTryOn(activity);
		}else if(actionType.equals("snsshow")) {
			openCollegeShow(activity, type);
		}else if(actionType.equals("snsstudy")) {
			openCollegeStudy(activity, type);
		}else if(actionType.equals("snstry")) {
			openCollegeTrial(activity, type);
		} else if(actionType.equals("zqjf")) {
			openCollegeEarn(activity, type);
		}else if(actionType.equals("wjf")) {
			openCollegeMall(activity, title, type);
		}else if(actionType.equals("userinfo")) {
			openCollegePersonal(activity, userId, type);
		}

		return converted;

	}

	/**
	 * Without an SD card only a toast is shown and no action type is set. Otherwise action type 1
	 * is recorded before the camera starts, and the camera receives the auto-save setting from
	 * Config.
	 */
	private static void openCamera(Activity activity) {

		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity
					.getString(R.string.err_no_sdcard));
			return;
		}

		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(1);

		Intent intent = new Intent(activity, ArcCamera.class);
		boolean isAutoSave = Config.getInstance().isAutoSave();
		intent.putExtra("need_auto_save", isAutoSave);
		activity.startActivityForResult(intent, 261);
	}

	/**
	 * Action type 2 is set only after the SD card check passes. The album is started under request
	 * code 277, which the makeup, try-on and hair openers share.
	 */
	private static void openAlbum(Activity activity) {

		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
			return;
		}
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(2);

		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}

	/**
	 * Like openAlbum but with action type 3. It also issues the makeup list request, whose result
	 * goes to MakeupListLoader, before the album activity is started.
	 */
	private static void openMakeupAlbum(Activity activity) {

		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
			return;
		}
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(3);

		requestMakeUpList(activity);

		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}

	private static void requestMakeUpList(Activity activity) {
		GetMakeUpListParam param = new GetMakeUpListParam(activity);

		RPCClient.getInstance().getMakeUpList(param, new MakeupListLoader(activity));
	}

	/**
	 * Unlike the album openers, no SD card check is made before setting action type 5.
	 */
	private static void openPuzzleSelect(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(5);

		Intent intent = new Intent(activity, PuzzleSelectActivity.class);
		activity.startActivityForResult(intent,
				293);
	}

	/**
	 * Opens the same album as openAlbum under action type 9, with no SD card check.
	 */
	private static void openAlbumForTryOn(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(9);

		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(intent, 277);
	}

	/**
	 * Three outcomes. When the favourite config is not valid, the built-in gift page opens in
	 * WebActivity without posting. When it is valid and redirect is 1, the configured URL goes to
	 * an external VIEW intent. Any other redirect value opens that URL in WebActivity with
	 * need_post true and the configured title. The analytics event fires in every case.
	 */
	private static void openGiftShow(Activity activity) {
		MobclickAgent.onEvent(activity, "overall_giftshow");
		if (!Config.getInstance().getFavouriteValid()) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("need_post", false);
			intent.putExtra("url", "http://res.app.example/res/xksl/index.htm");
			intent.putExtra("title", activity.getString(R.string.meika_gift));
			activity.startActivityForResult(intent,
					280);

		} else {
			if (Config.getInstance().getFavouriteRedirect() == 1) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(Config.getInstance().getFavouriteUrl());
				intent.setData(uri);
				activity.startActivity(intent);

			} else {
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("need_post", true);
				intent.putExtra("url", Config.getInstance().getFavouriteUrl());
				intent.putExtra("title", Config.getInstance()
						.getFavouriteTitle());
				activity.startActivityForResult(intent,
						280);
			}
		}
	}

	/**
	 * Type 1 is logged as push_launch and every other type as web; action type 7 is shared by the
	 * college openers that set one.
	 */
	private static void openCollegeMain(Activity activity, int type) {
		
		TrackUtils.logEvent(activity,
				"school_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);
		
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		Intent intent = new Intent(activity, CollegeMainActivity.class);
		activity.startActivityForResult(intent, 2305);

	}

	/**
	 * Differs from openCollegeMain only by the extra asking the main screen to go to the personal
	 * page.
	 */
	private static void openCollegeMyPage(Activity activity, int type) {
		
		TrackUtils.logEvent(activity,
				"school_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);
		
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		Intent intent = new Intent(activity, CollegeMainActivity.class);
		intent.putExtra("extra_college_goto_mypage", true);
		activity.startActivityForResult(intent, 2305);

	}

	/**
	 * Sets no action type. The decoded id from the link, possibly null, is passed through as
	 * college_targetid.
	 */
	private static void openCollegePersonal(Activity activity, String cid,
			int type) {

		TrackUtils.logEvent(activity,
				"school_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);

		Intent intent = new Intent(activity, CollegePersonalActivity.class);
		intent.putExtra("college_targetid", cid);
		activity.startActivityForResult(intent, 2308);

	}
	
	/**
	 * The group id must parse as an int. Empty, non-numeric or overflowing text leaves collegeGid
	 * at -1 and returns without tracking, and so does a literal "-1". Example: gid=12 logs
	 * school_in and school_channel_in, then opens the main screen with extra_college_gid 12.
	 */
	private static void openCollegeGroup(Activity activity, String gid, int type) {
		
		if (gid == null || gid.length() == 0) {
			return;
		}

		int collegeGid = -1;
		try {
			collegeGid = Integer.parseInt(gid);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		}

		if (collegeGid == -1) {
			return;
		}

		TrackUtils.logEvent(activity,
				"school_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);
		
		TrackUtils.logEvent(activity,
				"school_channel_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);

		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		Intent intent = new Intent(activity, CollegeMainActivity.class);
		intent.putExtra("extra_college_gid", collegeGid);
		activity.startActivityForResult(intent, 2305);

	}
	
	/**
	 * When the caller is already the college main screen, only the channel event is logged and the
	 * article list tab opens with flag 1, gid 0 and extra_need_get_gid true. From any other
	 * activity both entry events are logged and the main screen opens with gid 202.
	 */
	private static void openCollegeShow(Activity activity, int type) {

		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		if(activity instanceof CollegeMainActivity) {
			TrackUtils.logEvent(activity,
					"school_channel_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);
			Intent intent = new Intent(activity, CollegeArticleListTabActivity.class);
			intent.putExtra("extra_need_get_gid", true);
			intent.putExtra("extra_college_gid", 0);
			intent.putExtra("extra_article_flag", 1);
			activity.startActivityForResult(intent, 2325);
		}else {
			TrackUtils.logEvent(activity,
					"school_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);
			
			TrackUtils.logEvent(activity,
					"school_channel_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);

			Intent intent = new Intent(activity, CollegeMainActivity.class);
			intent.putExtra("extra_college_gid", 202);
			activity.startActivityForResult(intent, 2305);
		}

	}
	
	/**
	 * Mirrors openCollegeShow with article flag 2, and from outside the college screen passes gid
	 * 0 instead of 202.
	 */
	private static void openCollegeStudy(Activity activity, int type) {

		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		if(activity instanceof CollegeMainActivity) {
			TrackUtils.logEvent(activity,
					"school_channel_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);
			Intent intent = new Intent(activity, CollegeArticleListTabActivity.class);
			intent.putExtra("extra_need_get_gid", true);
			intent.putExtra("extra_college_gid", 0);
			intent.putExtra("extra_article_flag", 2);
			activity.startActivityForResult(intent, 2325);
		}else {
			
			TrackUtils.logEvent(activity,
					"school_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);
			
			TrackUtils.logEvent(activity,
					"school_channel_in",
					UserConfig.getInstance().getUserId(),
					type == 1 ? "push_launch" : "web", null, null, null);
			
			Intent intent = new Intent(activity, CollegeMainActivity.class);
			intent.putExtra("extra_college_gid", 0);
			activity.startActivityForResult(intent, 2305);
		}
	}
	
	/**
	 * Logged-in users open the trial screen under request code 2337. Others go to login under
	 * 2309, with extras marking the trial list as origin.
	 */
	private static void openCollegeTrial(Activity activity, int type) {
		
		if(UserConfig.getInstance().isLoggedIn()) {
			MobclickAgent.onEvent(activity, "school_freetrial");
			Intent intent = new Intent(activity, CollegeProbationActivity.class);
			activity.startActivityForResult(intent, 2337);
		}else {
			Intent intent = new Intent(activity, CollegeLoginActivity.class);
			intent.putExtra("register_from", "trylist");
			intent.putExtra("extra_is_from_probation", true);
			activity.startActivityForResult(intent, 2309);
		}
	}
	
	/**
	 * Logged-out users get the login screen under 2320, the same code openCollegeMall uses for its
	 * login path.
	 */
	private static void openCollegeEarn(Activity activity, int type) {
		if(UserConfig.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, CollegeEarnActivity.class);
			activity.startActivityForResult(intent, 2338);
		}else {
			Intent intent = new Intent(activity, CollegeLoginActivity.class);
			activity.startActivityForResult(intent, 2320);
		}
	}
	
	/**
	 * The url parameter carries the link's title value and becomes the WebActivity title, while
	 * the page URL is fixed. Both events fire only after the login check passes: the mall event
	 * only for type 1, and the channel event, labelled wjf, every time.
	 */
	private static void openCollegeMall(Activity activity, String url, int type) {
		
		if(UserConfig.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", "https://api.app.example/app/duiba/login.jsp");
			intent.putExtra("title", url);
			intent.putExtra("need_post", true);
			activity.startActivityForResult(intent, 2338);
			
			if(type == 1) {
				MobclickAgent.onEvent(activity, "school_mall");
			}
			TrackUtils.logEvent(activity,
					"school_channel_in",
					UserConfig.getInstance().getUserId(),
					"wjf", null, null, null);
			
		}else {
			activity.startActivityForResult(new Intent(activity, CollegeLoginActivity.class),
					2320);
		}
	}

	/**
	 * Both values must be non-empty, and ctype must parse as an int other than -1. Topic tracking
	 * maps type 0 to web, 1 to push-msg and 2 to saveshare, and any other type to an empty label.
	 * The entry event still uses push_launch for 1 and web otherwise. cid stays a string extra
	 * while ctype is passed as an int.
	 */
	private static void openCollegeTopic(Activity activity, String cType,
			String cId, int type) {

		if (cType == null || cType.length() == 0 || cId == null
				|| cId.length() == 0) {
			return;
		}

		int college_cType = -1;
		try {
			college_cType = Integer.valueOf(cType);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		}

		if (college_cType == -1) {
			return;
		}

		TrackUtils.logEvent(activity,
				"school_in",
				UserConfig.getInstance().getUserId(),
				type == 1 ? "push_launch" : "web", null, null, null);
		
		String launchWay = new String();
		if  (type == 0) {
			launchWay = "web";
		} else if (type == 1) {
			launchWay = "push-msg";
		} else if(type == 2) {
			launchWay = "saveshare";
		}
		
		TrackUtils.logEvent(activity,
				"school_topic_in",
				UserConfig.getInstance().getUserId(),
				launchWay, cId, null, null);

		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(7);

		Intent intent = new Intent(activity, CollegeMainActivity.class);
		intent.putExtra("college_cid", cId);
		intent.putExtra("extra_college_ctype", college_cType);
		activity.startActivityForResult(intent, 2305);

	}

	/**
	 * Builds a Tencent client from the stored qzone auth info and opens its app bar at siteIndex.
	 */
	public static void showAppbar(Activity activity) {
		MobclickAgent.onEvent(activity, "overall_appbbsshow");
		Tencent tencent = createTencentClient(activity);
		tencent.startAppbar(activity, "siteIndex");

	}

	private static void openFeedback(Activity activity) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivityForResult(intent,
				278);
	}

	/**
	 * All four values must be present, so a link without a redirect key opens nothing although
	 * dispatchAction still reports success. redirect=1 hands the URL to an external VIEW intent,
	 * and any other value opens it in WebActivity with posting enabled.
	 */
	private static void openWebView(Activity activity, String title,
			String url, String postType) {
		if (activity == null || title == null || url == null
				|| postType == null) {
			return;
		}
		if (postType.equals("1")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("need_post", true);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			activity.startActivityForResult(intent,
					280);
		}

	}

	/**
	 * Sets action type 8 and issues the promotion request first. The album then opens, unless the
	 * promotion is already marked downloaded, in which case the promotion screen opens instead;
	 * both use request code 277.
	 */
	private static void openHairPromotion(Activity activity) {
		MyApplication app = (MyApplication) activity.getApplication();
		app.setActionType(8);

		requestHairPromotion(activity);
		Intent intent = new Intent(activity, AlbumActivity.class);

		if (Config.getInstance().isHairPromotionDownloaded()) {
			intent = new Intent(activity, ModelingPromotionActivity.class);
		}
		activity.startActivityForResult(intent,
				277);
	}

	private static void requestHairPromotion(Activity activity) {
		PromotionHairParam promotionParam = new PromotionHairParam(activity);
		RPCClient.getInstance().getPromotionHair(promotionParam, new HairPromotionLoader(activity));

	}

	private static void openHome(Activity activity) {
		return;
	}

	private static void checkUpgrade(Activity activity) {
		SchemeUtils.checkUpdate(activity);
	}

	private static void openSettings(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivityForResult(intent,
				275);
	}

	private static void openPostWebPage(Activity activity, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("need_post", true);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 280);
	}

	/**
	 * Reads the saved qzone openid, token and expiry and applies them to a new client; for example
	 * an expiry of 7200000 becomes "7200".
	 */
	private static Tencent createTencentClient(Activity activity) {
		ShareDataManager sdm = new ShareDataManager(activity);
		Bundle bundle = sdm.getAuthInfo("qzone");
		Tencent tencent = null;
		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
		tencent.setOpenId(bundle.getString("openid"));
		// expiry is kept in milliseconds, passed on in seconds
		tencent.setAccessToken(bundle.getString("token"),
				String.valueOf(bundle.getLong("expire") / 1000L));
		return tencent;
	}

	/**
	 * A null activity is ignored. Channels flagged by Common.isLimitedChannel go to skipUpdate,
	 * and all others go to the Umeng update check.
	 */
	public static void checkUpdate(final Activity activity) {

		if (activity == null) {
			return;
		}

		if (Common.isLimitedChannel(activity)) {

			SchemeUtils.skipUpdate(activity);

		} else {
			SchemeUtils.startUpdate(activity);
		}

	}

	public static void skipUpdate(Activity activity) {
	}

	/**
	 * Auto popup is turned off, and an AppUpdateListener built on this activity is registered to
	 * handle the check result.
	 */
	public static void startUpdate(final Activity activity) {

		UmengUpdateAgent.update(activity);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new AppUpdateListener(activity));
	}

}
