/*
 * Holds the app's shared settings and helpers as static members. Fixed values include storage
 * paths under external storage, server addresses, message and request codes, and intent or
 * preference keys. Mutable statics hold screen-dependent sizes: initConfig fills imageWidth,
 * imageHeight, lowMemory and the three image suffixes from the display metrics, and other code
 * reads them afterwards. The helper methods are stateless apart from the gmid they save in default
 * shared preferences, the city value and the cleanup thread started by initData. They cover image
 * cropping, device and package queries, network checks and comma-joined int arrays.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.utils.DeviceUUIDFactory;
import com.velbevik.show.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static and the class keeps no per-instance state, so all callers share the
 * mutable fields below; a change made by one screen is seen by every other.
 */
public class Common {

	private static final String TAG = Common.class.getSimpleName();

	/**
	 * These four flags are compile-time constants, so code guarded by them is fixed when built and
	 * cannot be switched at run time.
	 */
	public static final boolean DEBUG_MODE = false;
	public static final boolean LOG_MODE = false;
	public static final boolean TEST_MODE = false;
	public static final boolean DEMO_MODE = false;
	/**
	 * Starts as null and changes only through setCity; getCity returns whatever was stored last,
	 * with no persistence across process restarts.
	 */
	public static String city = null;
	/**
	 * Plain mutable statics, unlike the final flags above, so any caller may flip them while the
	 * app runs.
	 */
	public static boolean USE_IMPROVED_BACKGROUND = true; //是否用改良背景图
	public static boolean CAN_SWITCH_BACKGROUND = true; //是否能切换背景图

	/**
	 * Base for the server endpoints built further down, such as DL_V6_URL and DL_V7_URL, which
	 * append their path and query directly, so the trailing slash here must stay.
	 */
	public static final String BASE_URL = "http://api.photoapp.example/mkxj/";

	/**
	 * Resolved once, when the class is first loaded, so every path below is fixed to the external
	 * storage root seen at that moment.
	 */
	public static final String EXTERNAL_DIR = Environment//
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Root of the app's own storage tree; the folder name begins with a dot, and most directory
	 * and file paths below are built from it.
	 */
	public static final String APP_DIR = new File(EXTERNAL_DIR, ".mkxj").getPath();
	public static final String STYLES_DIR = new File(APP_DIR, "styles").getPath();
	public static final String SERVER_DIR = new File(APP_DIR, "server").getPath();
	public static final String TEMPLATE_DIR = new File(APP_DIR, "template").getPath();
	public static final String MAKEUP_DIR = new File(APP_DIR, "makeup").getPath();
	public static final String HAIR_DIR = new File(APP_DIR, "hair").getPath();
	public static final String DAILYMAKEUP_DIR = new File(APP_DIR, "dailymakeup").getPath();
	public static final String MAKEUPTEMPLATE_DIR = new File(APP_DIR, "makeuptemplate").getPath();
	public static final String WORDTEMPLATE_DIR = new File(APP_DIR, "wordtemplate").getPath();
	public static final String FRAMETEMPLATE_DIR = new File(APP_DIR, "frametemplate").getPath();
	/**
	 * Built from EXTERNAL_DIR rather than APP_DIR, so it points at the shared downloads folder and
	 * not at the app's own tree.
	 */
	public static final String DOWNLOAD_DIR = new File(EXTERNAL_DIR, Environment.DIRECTORY_DOWNLOADS).getPath();

	/**
	 * These are fixed file names, so each write to one of them replaces the file left by the
	 * previous write.
	 */
	public static final String SRC_IMAGE_PATH = new File(APP_DIR, "src.jpg").getPath();
	public static final String SHARE_TEMP_PATH = new File(APP_DIR, "share_temp.jpg").getPath();
	public static final String COLLEGE_SHARE_TEMP_PATH = new File(APP_DIR, "college_share_temp.jpg").getPath();
	public static final String COLLEGE_SHARE_IMAGE_PATH = new File(APP_DIR, "college_share_image.jpg").getPath();
	public static final String RECOMMEND_ICON_PATH = new File(APP_DIR, "recommend_icon.jpg").getPath();
	public static final String RECOMMEND_LARGE_PATH = new File(APP_DIR, "recommend_large.jpg").getPath();
	public static final String SINA_PROFILE_PATH = new File(APP_DIR, "sina_profile.jpg").getPath();

	public static final String BITMAP_1_PATH = new File(APP_DIR, "bitmap_1.jpg").getPath();
	public static final String BITMAP_2_PATH = new File(APP_DIR, "bitmap_2.jpg").getPath();
	public static final String BITMAP_3_PATH = new File(APP_DIR, "bitmap_3.jpg").getPath();

	public static final String WEAK_DAT_PATH = new File(APP_DIR, "weak.dat").getPath();
	public static final String NORMAL_DAT_PATH = new File(APP_DIR, "normal.dat").getPath();
	public static final String STRONG_DAT_PATH = new File(APP_DIR, "strong.dat").getPath();
	/**
	 * Like DOWNLOAD_DIR, this file sits directly under the external storage root, outside APP_DIR.
	 */
	public static final String KEY_POINT_OUTPUT_PATH = new File(EXTERNAL_DIR, "key_point_output.txt").getPath();
	public static final String ADD_MAKEUP_PATH = new File(APP_DIR, "add_makeup.txt").getPath();

	public static final String HAIRTEMPLATE_DIR = new File(APP_DIR, "hairtemplate").getPath();

	public static final String PHOTO_PATH = new File(APP_DIR, "photo").getPath();
	public static final String TEMP_PATH = new File(APP_DIR, "temp").getPath();
	public static final String CACHE_DIR = new File(APP_DIR, "cache").getPath();
	public static final String LOG_PATH = new File(APP_DIR, "log").getPath();
	public static final String PROMOTION_THUMB_PATH = new File(APP_DIR, "promotionthumb").getPath();
	/**
	 * Nested under CACHE_DIR, so deleting CACHE_DIR with deleteDirectoryContents also removes the
	 * web and picture caches.
	 */
	public static final String WEB_CACHE_PATH = new File(CACHE_DIR, "web").getPath();
	public static final String PIC_CACHE_DIR = new File(CACHE_DIR, "pic").getPath();
	public static final String SHARE_IMAGE_DIR = new File(APP_DIR, "share").getPath();
	public static final String SHARE_IMAGE_PATH = new File(SHARE_IMAGE_DIR, "share_image.jpg").getPath();
	public static final String DEFAULT_SHARE_IMAGE = new File(SHARE_IMAGE_DIR, "default_share.jpg").getPath();
	/**
	 * Both edit caches live in TEMP_PATH, so clearing that folder drops the original and the
	 * edited copy together.
	 */
	public static final String ORIGINAL_BITMAP_CACHE_PATH = new File(TEMP_PATH, "original_bitmap.jpg").getPath();
	public static final String EDITED_BITMAP_CACHE_PATH = new File(TEMP_PATH, "edited_bitmap.jpg").getPath();

	/**
	 * Defaults of 1024 apply until initScreenSize or setMax overwrite them; both dimensions are
	 * changed together by every setter here.
	 */
	public static int imageWidth = 1024;
	public static int imageHeight = 1024;

	/**
	 * Private, and read only by initSuffix, which copies one of them into each public imageSuffix
	 * field below.
	 */
	private static String SUFFIX_720W = "@720w";
	private static String SUFFIX_540W = "@540w";
	private static String SUFFIX_480W = "@480w";
	private static String SUFFIX_320W = "@320w";
	private static String SUFFIX_240W = "@240w";
	private static String SUFFIX_160W = "@160w";
	private static String SUFFIX_100W = "@100w";

	/**
	 * The defaults match what initSuffix picks for screens wider than 480 pixels, except the 540
	 * band, so a missed initSuffix call still yields the wide-screen suffixes.
	 */
	public static String imageSuffixLarge = SUFFIX_720W;
	public static String imageSuffixMedium = SUFFIX_480W;
	public static String imageSuffixSmall = SUFFIX_240W;

	/**
	 * Returns at once on null context, leaving the current sizes. Otherwise a screen of at least
	 * 1080 by 1920 raises the size to 1280; then, only below Honeycomb and only at density under
	 * 2, the size follows the screen instead.
	 */
	public static void initScreenSize(Context context) {
		if (context == null) {
			return;
		}

		// The new DisplayMetrics is replaced at once by the resources' own metrics object; the
		// values read are the current display's.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();

		// Both dimensions must reach the threshold: a 1080 by 1800 screen keeps 1024, while 1080
		// by 1920 gets 1280.
		if(metrics.widthPixels >= 1080 && metrics.heightPixels >= 1920){
			imageWidth = 1280;
			imageHeight = 1280;
		}

		// On Honeycomb and later the method ends here, so the density and memory branch below runs
		// only on older releases.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		// At density 2 or more the values from the first check stay as they are.
		if (metrics.density < 2.0f) {
			// getTotalMemory yields megabytes, or 0 when /proc/meminfo cannot be read, and 0 also
			// takes this branch. Example: a 480 by 800 screen with 512 MB gives 360 by 600 and
			// sets lowMemory.
			if (getTotalMemory() <= 512) {
				imageWidth = (int) (metrics.widthPixels * 0.75);
				imageHeight = (int) (metrics.heightPixels * 0.75);
				// lowMemory is only ever set to true here; nothing in this method sets it back to
				// false.
				lowMemory = true;
			} else {
				imageWidth = metrics.widthPixels;
				imageHeight = metrics.heightPixels;
			}
		}
	}

	/**
	 * Chooses suffixes in bands of screen width, each band's bound inclusive. Example: width 540
	 * gives 540w, 320w and 160w; width 600 gives 720w, 480w and 240w. A null context leaves the
	 * previous suffixes untouched.
	 */
	public static void initSuffix(Context context) {
		if (context == null) {
			return;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();

		if (metrics.widthPixels <= 320) {
			imageSuffixLarge = SUFFIX_320W;
			imageSuffixMedium = SUFFIX_160W;
			imageSuffixSmall = SUFFIX_100W;
		} else if (metrics.widthPixels <= 480) {
			imageSuffixLarge = SUFFIX_480W;
			imageSuffixMedium = SUFFIX_240W;
			imageSuffixSmall = SUFFIX_160W;
		} else if (metrics.widthPixels <= 540) {
			imageSuffixLarge = SUFFIX_540W;
			imageSuffixMedium = SUFFIX_320W;
			imageSuffixSmall = SUFFIX_160W;
		} else if (metrics.widthPixels <= 720) {
			imageSuffixLarge = SUFFIX_720W;
			imageSuffixMedium = SUFFIX_480W;
			imageSuffixSmall = SUFFIX_240W;
		} else {
			// Widths above 720 share the 720 band's suffixes, so no larger server size is ever
			// requested.
			imageSuffixLarge = SUFFIX_720W;
			imageSuffixMedium = SUFFIX_480W;
			imageSuffixSmall = SUFFIX_240W;
		}
	}

	/**
	 * Sets both image dimensions to the same value, overriding whatever initScreenSize chose; a
	 * later initScreenSize call can raise them again.
	 */
	public static void setMax(int size) {
		imageWidth = size;
		imageHeight = size;
	}

	public static final String DUIBA_LOGIN_URL = "http://api.photoapp.example/mkxj/duiba/login.jsp";

	public static final String IM_SERVER_URL = "ws://im.photoapp.example";

	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final int DEFAULT_LOAD_COUNT = 10;
	public static final int DEFAULT_MAX_SELECT = 8;
	public static final int DEFAULT_MAX_LENGTH = 50;
	public static final int DEFAULT_COLUMNS = 4;

	public static final int DEFAULT_SPACING = 2;
	public static final int DEFAULT_OFFSET = 0;
	public static final int THUMBNAIL_WIDTH = 150;
	public static final int THUMBNAIL_HEIGHT = 150;
	/**
	 * Each message value equals the hexadecimal number written in its name, for example 0x118 is
	 * 280 and 0x901 is 2305, so a new constant should keep that pairing to avoid clashing with an
	 * existing code.
	 */
	public static final int MSG_0x118 = 280;
	public static final int MSG_0x119 = 281;

	public static final int MSG_0x120 = 288;
	public static final int MSG_0x121 = 289;
	public static final int MSG_0x122 = 290;
	public static final int MSG_0x123 = 291;
	public static final int MSG_0x124 = 292;
	public static final int MSG_0x125 = 293;
	public static final int MSG_0x126 = 294;
	public static final int MSG_0x127 = 295;
	public static final int MSG_0x128 = 296;
	public static final int MSG_0x129 = 297;

	public static final int MSG_0x130 = 304;
	public static final int MSG_0x131 = 305;
	public static final int MSG_0x132 = 306;
	public static final int MSG_0x133 = 307;
	public static final int MSG_0x134 = 308;
	public static final int MSG_0x135 = 309;
	public static final int MSG_0x136 = 310;
	public static final int MSG_0x137 = 311;
	public static final int MSG_0x138 = 312;

	public static final int MSG_0x901 = 2305;
	public static final int MSG_0x902 = 2306;
	public static final int MSG_0x903 = 2307;
	public static final int MSG_0x904 = 2308;
	public static final int MSG_0x905 = 2309;

	public static final int MSG_0x906 = 2310;
	public static final int MSG_0x907 = 2311;
	public static final int MSG_0x908 = 2312;
	public static final int MSG_0x909 = 2313;
	public static final int MSG_0x910 = 2320;

	public static final int MSG_0x911 = 2321;
	public static final int MSG_0x912 = 2322;
	public static final int MSG_0x913 = 2323;
	public static final int MSG_0x914 = 2324;
	public static final int MSG_0x915 = 2325;
	public static final int MSG_0x916 = 2326;
	public static final int MSG_0x917 = 2327;
	public static final int MSG_0x918 = 2328;
	public static final int MSG_0x919 = 2329;

	public static final int MSG_0x920 = 2336;
	public static final int MSG_0x921 = 2337;
	public static final int MSG_0x922 = 2338;
	public static final int MSG_0x923 = 2339;
	public static final int MSG_0x924 = 2340;
	public static final int MSG_0x925 = 2341;
	public static final int MSG_0x926 = 2342;
	public static final int MSG_0x927 = 2343;

	public static final int MSG_0x201 = 513;
	public static final int MSG_0x202 = 514;
	public static final int MSG_0x203 = 515;
	public static final int MSG_0x204 = 516;
	public static final int MSG_0x205 = 517;
	public static final int MSG_0x206 = 518;
	public static final int MSG_0x207 = 519;
	public static final int MSG_0x208 = 520;
	public static final int MSG_0x209 = 521;

	public static final int MSG_0x210 = 528;
	public static final int MSG_0x211 = 529;
	public static final int MSG_0x212 = 530;
	public static final int MSG_0x213 = 531;
	public static final int MSG_0x214 = 532;
	public static final int MSG_0x215 = 533;
	public static final int MSG_0x216 = 534;
	public static final int MSG_0x217 = 535;
	public static final int MSG_0x218 = 536;
	public static final int MSG_0x219 = 537;

	public static final int MSG_0x222 = 546;
	public static final int MSG_0x223 = 547;
	public static final int MSG_0x224 = 548;

	public static final int MSG_0x301 = 769;
	public static final int MSG_0x302 = 770;

	public static final int MSG_0x101 = 257;
	public static final int MSG_0x102 = 258;
	public static final int MSG_0x103 = 259;
	public static final int MSG_0x104 = 260;
	public static final int MSG_0x105 = 261;
	public static final int MSG_0x106 = 262;
	public static final int MSG_0x107 = 263;
	public static final int MSG_0x108 = 264;
	public static final int MSG_0x109 = 265;

	public static final int MSG_0x110 = 272;
	public static final int MSG_0x111 = 273;
	public static final int MSG_0x112 = 274;
	public static final int MSG_0x113 = 275;
	public static final int MSG_0x114 = 276;
	public static final int MSG_0x115 = 277;
	public static final int MSG_0x116 = 278;
	public static final int MSG_0x117 = 279;

	/**
	 * TARGET_TYPE_0 to TARGET_TYPE_4, declared further down, complete this sequence; together they
	 * run from 0 to 12 without gaps.
	 */
	public static final int TARGET_TYPE_5 = 5;
	public static final int TARGET_TYPE_6 = 6;
	public static final int TARGET_TYPE_7 = 7;
	public static final int TARGET_TYPE_8 = 8;
	public static final int TARGET_TYPE_9 = 9;
	public static final int TARGET_TYPE_10 = 10;
	public static final int TARGET_TYPE_11 = 11;
	public static final int TARGET_TYPE_12 = 12;

	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;

	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;

	public static final int SORT_1 = 1;
	public static final int SORT_2 = 2;

	public static final int STEP_0 = 0;
	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;
	public static final int STEP_3 = 3;
	public static final int STEP_4 = 4;
	public static final int STEP_5 = 5;
	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	public static final int STRENGTH_WEAK = 0;
	public static final int STRENGTH_NORMAL = 1;
	public static final int STRENGTH_STRONG = 2;

	/**
	 * Several groups of constants here share small values, such as STATE_1, STEP_1, SWITCH_ON and
	 * MODE_1 all being 1, so a receiver cannot tell groups apart by value alone.
	 */
	public static final int REQUEST_100 = 100;
	public static final int REQUEST_101 = 101;
	public static final int REQUEST_201 = 201;
	public static final int REQUEST_300 = 300;
	public static final int REQUEST_400 = 400;

	public static final int TEXT_POSITION_0 = 0; // 文字摆放id
	public static final int TEXT_POSITION_1 = 1;
	public static final int TEXT_POSITION_2 = 2;
	public static final int FRAME_ID_0 = 0; // 边框id
	public static final int FRAME_ID_1 = 1;
	public static final int REQUEST_202 = 202;
	public static final int REQUEST_203 = 203;
	public static final int REQUEST_204 = 204;
	public static final int REQUEST_205 = 205;
	public static final int REQUEST_206 = 206;
	public static final int REQUEST_208 = 208;
	public static final int REQUEST_209 = 209;

	public static final int REQUEST_1001 = 1001;
	public static final int REQUEST_1002 = 1002;
	public static final int REQUEST_1003 = 1003;
	public static final int REQUEST_1004 = 1004;
	public static final int REQUEST_1005 = 1005;

	/**
	 * Written by initScreenSize only when an older device reports 512 MB or less, or its memory
	 * cannot be read.
	 */
	public static boolean lowMemory = false;

	/**
	 * Whether a template download over the mobile network still asks first; cleared once the
	 * user chose to go on for this run.
	 */
	public static boolean promptMobileNetwork = true;

	/**
	 * Whether the makeup guide is shown before the first makeup.
	 */
	public static boolean makeupGuideEnabled = true;

	/**
	 * Key strings like these are compared by exact text, so renaming one breaks the match with
	 * values already stored under the old key.
	 */
	public static final String FLASH_ZZNH = "flash_zznh";
	public static final String FLASH_MLYH = "flash_mlyh";
	public static final String FLASH_MFTX = "flash_mftx";

	/********************* 手机上运行的UI的常量 ***********************/
	public static final String POINTS = "points"; //积分值

	public static final String IS_FROM_OUTSIDE = "is_from_outside"; //是否从外部打开app标识
	public static final String IS_FIRST_IN = "is_first_in"; // 是否首次打开app标识

	public static final String IS_FROM_CAMERA = "is_from_camera"; //是否从自拍跳转到编辑的标识
	public static final String IS_FROM_GALLERY = "is_from_gallery"; //是否从相册跳转到编辑的标识
	public static final String IS_FROM_COLLEGE = "is_from_college"; //是否从美妆学院跳转到编辑的标识
	public static final String IS_FROM_DETECT = "is_from_detect"; //是否从美妆扫描跳转到编辑的标识
	public static final String IS_FROM_PUZZLE = "is_from_puzzle"; //是否从拼图跳转到编辑的标识
	public static final String IS_FROM_SETTING = "is_from_setting"; //是否从设置进入编辑的标识

	public static final String IS_FROM_RECOMMEND = "is_from_recommend";
	public static final String PATH_FOR_PUZZLE = "path_for_puzzle";
	public static final String SHOULD_DELETE_TEMPLATE_CACHE = "should_delete_template_cache"; // 是否需要删除推荐页的模板缓存
	public static final String IS_FIRST_IN_MAKEUP = "is_first_in_makeup"; // 第一次进入美妆预览页
	public static final String TEMPLATE_DOWNLOADED_CATEGORY = "template_downloaded_category";
	public static final String TEMPLATE_ID = "template_id";

	public static final String IS_FROM_WECHAT = "is_from_wechat"; //是否从微信跳转过来的标识
	public static final String WECHAT_TRANSACTION = "wechat_transaction"; //微信的transaction
	public static final String DOWNLOAD_APP = "download_app";
	public static final String HANDLE_PROMOTION = "handle_promotion";

	public static final String BEAUTY_ACTIONS = "beauty_actions"; //美颜操作的name
	public static final String SOURCE = "source";
	public static final String INDEX = "index";
	public static final String PHOTO_ID = "photo_id";

	public static final String IS_MAKEUP = "is_makeup"; //是否是美妆模板的标识
	public static final String TEMPLATE_TYPE = "template_type"; //模板类型的标识
	public static final String TEMPLATE_NUM = "template_num";
	public static final String IS_FASHION_HAIR = "is_fashion_hair";

	public static final String IS_FIRST_SET_JPUSH = "is_first_set_jpush"; //是否是首次设置jpush标志
	public static final String NEED_POST = "need_post";
	public static final String HAS_PUSH = "has_push";
	public static final String IS_FROM_SHARE_TO = "is_from_share_to";
	public static final String URL = "url"; //web url
	public static final String TITLE = "title"; //web title
	public static final String FORCE_FIRST = "force_first";
	public static final String IS_LOCAL = "is_local";
	public static final String LAST_CLICKED_ID = "last_clicked_id";
	public static final String SELECTED_ITEM_PATHS = "selected_item_paths";
	public static final String NEED_AUTO_SAVE = "need_auto_save";
	public static final String NICKNAME = "nickname";
	public static final String ACTION_TYPE = "action_type";

	/********************* 美妆学院的参数 ***********************/
	public static final String IS_TO_COLLEGE_MAKEUP = "is_to_college_makeup"; //是否从美妆直接跳转到美妆学院
	public static final String IS_TO_COLLEGE_SHOW_BAR = "is_to_college_show_bar";
	public static final String KEY_IS_TO_COLLEGE_FASHION_HAIR = "is_to_college_fashion_hair";

	public static final String EXTRA_HAIR_TEMPLATE_ID = "extra_hair_template_id";
	public static final String EXTRA_HAIR_TEMPLATE_COLOR_INDEX = "extra_hair_template_color_index";

	public static final String EXTRA_IS_TO_COLLEGE_SKIN = "extra_is_to_college_skin"; //是否直接从美肤跳转到美妆学院
	public static final String EXTRA_IS_FROM_PERSONAL_TO_LOGIN = "extra_is_from_personal_to_login"; //是否从个人中心跳转到登录页
	public static final String EXTRA_IS_FROM_PROBATION = "extra_is_from_probation"; //是否从个人中心的“我的试用跳转到登录页”
	public static final String EDIT_TYPE = "edit_type"; //编辑的来源
	public static final String MK_IS_THIRD_PARTY = "mk_is_third_party"; //是否作为第三方调用
	public static final String MK_PATH_INPUT = "mk_path_input"; //编辑前图片路径
	public static final String MK_PATH_OUTPUT = "mk_path_output"; //编辑完图片路径
	public static final String MK_PUZZLE_PATHS_INPUT = "mk_puzzle_paths_input"; //拼图前多张图片路径
	public static final String MK_TO_BEAUTIFY = "mk_to_beautify"; //是否跳转至美颜
	public static final String MK_TO_BEAUTY = "mk_to_beauty"; //是否跳转至美肤
	public static final String FACEID = "faceid";

	// 美妆学院-2
	public static final String EXTRA_COLLEGE_PRODUCE_COMMENT_TYPE = "extra_college_produce_comment_type"; //美妆学院-产品详情-评论编辑-类型
	public static final String EXTRA_COLLEGE_GID = "extra_college_gid";
	public static final String EXTRA_COLLEGE_ARTICLE_LIST_SORT = "extra_college_article_list_sort";
	public static final String EXTRA_COLLEGE_ROTATE_IMAGE_PATH = "extra_college_rotate_image_path";
	public static final String EXTRA_COLLEGE_GOTO_MYPAGE = "extra_college_goto_mypage";
	public static final String EXTRA_COLLEGE_MID = "extra_college_mid";
	public static final String EXTRA_COLLEGE_TYPE = "extra_college_type";
	public static final String EXTRA_COLLEGE_CTYPE = "extra_college_ctype";
	public static final String EXTRA_COLLEGE_MODEL_NUM = "extra_college_model_num";
	public static final String EXTRA_COLLEGE_MAKEUP_FOR_MODEL = "extra_college_makeup_for_model";
	public static final String EXTRA_COLLEGE_IS_COURSE_AUTHOR = "extra_college_is_course_author";
	public static final String EXTRA_COLLEGE_THROUGH_TO_PARTICAL = "extra_college_through_to_partical";
	public static final String EXTRA_COLLEGE_TRY_PATH = "extra_college_try_path";
	public static final String EXTRA_EDIT_TITLE_NAME = "extra_edit_title_name";
	public static final String EXTRA_IS_SIGNED_IN = "extra_is_signed_in";
	public static final String EXTRA_COLLEGE_IS_FROM_PROBATION_LIST = "extra_college_is_from_probation_list";
	public static final String COLLEGE_NICK_NAME = "college_nick_name";
	public static final String COLLEGE_NEW_NOTICE_NUM = "college_new_notice_num";
	public static final String COLLEGE_NEW_CHAT_NUM = "college_new_chat_num";
	public static final String EXTRA_ARTICLE_FLAG = "extra_article_flag";

	public static final String EXTRA_IS_FROM_PROMOTION_UPLOAD = "extra_is_from_promotion_upload"; //标识是否由活动上传跳转过来
	public static final String EXTRA_PROMOTION_UPLOAD_ORIGINAL = "extra_promotion_upload_original";

	// 圈子
	public static final String EXTRA_IS_HOT_TOPIC = "extra_is_hot_topic";
	public static final String EXTRA_NEED_GET_GID = "extra_need_get_gid";

	// 炫图
	public static final String EXTRA_MULTI_MAKEUP = "extra_multi_makeup"; //炫图标志
	public static final String EXTRA_MULTI_TYPE = "extra_multi_type";
	public static final String EXTRA_MULTI_ROW_COLUMN = "extra_multi_row_column";

	public static final String EXTRA_IS_FROM_PROMOTION_TRY = "extra_is_from_promotion_try";
	public static final String EXTRA_IS_FROM_PROMOTION_MODELING = "extra_is_from_promotion_modeling";
	public static final String EXTRA_IS_FROM_HOME = "extra_is_from_home"; //首页的标志
	public static final String EXTRA_IS_FROM_CHAT_USER_LIST = "extra_is_from_chat_user_list"; //跳转到聊天的标志

	public static final String EXTRA_IS_FROM_WRITEACTICLE = "extra_is_from_writeacticle";
	public static final String EXTRA_IS_FROM_ADDMAKEUP = "extra_is_from_addmakeup";
	public static final String EXTRA_IS_FROM_ADDMAKEUP_HISTORY = "extra_is_from_addmakeup_history";
	public static final String EXTRA_IS_FROM_TRYMAKEUP = "extra_is_from_trymakeup"; //从试妆跳转过来的标识
	public static final String EXTRA_TRYMAKEUP_FILENAME = "extra_trymakeup_filename"; //从试妆传过来的文件名
	public static final String EXTRA_MAKEUP_FILENAME = "extra_makeup_filename";
	public static final String EXTRA_IS_FROM_TRYHAIR = "extra_is_from_tryhair"; //从发色跳转过来的标识
	public static final String FILENAME = "filename"; //sd卡上存的文件名
	public static final String FILENAMES = "filenames"; //sd卡上存的文件名
	public static final String WRITE_ARTICLE_FROM = "write_article_from"; //发布文章的来源

	/**
	 * Compared by exact text against the UMENG_CHANNEL meta-data that getChannel reads.
	 */
	public static final String CHANNEL_ANZHISHICHANG = "00_ANZHISHICHANG"; // 安智市场
	public static final String CHANNEL_HUAWEI = "00_HUAWEI"; // 华为
	public static final String CHANNEL_XIAOMISHANGDIAN = "00_XIAOMISHANGDIAN"; // 小米官方商店
	public static final String CHANNEL_360SHOUJIZHUSHOU = "00_360SHOUJIZHUSHOU"; // 360手机助手
	public static final String CHANNEL_JIFENGSHICHANG = "00_JIFENGSHICHANG"; // 机锋市场
	public static final String CHANNEL_AMAZON = "00_AMAZON"; // 亚马逊
	public static final String CHANNEL_91 = "00_91"; // 91
	public static final String CHANNEL_BAIDUSHOUJIZHUSHOU = "00_BAIDUSHOUJIZHUSHOU"; // 百度手机助手

	/**
	 * Preference key under which getGmid saves the generated id; clearing it makes the next call
	 * generate a new one.
	 */
	public static final String KEY_GMID = "gmid";

	public static final String RESULT_CODE = "result_code";
	public static final String IS_DIRECT = "is_direct";
	public static final String REGISTER_FROM = "register_from";
	public static final String IS_FEEDBACK_NEW = "is_feedback_new"; //是否有回复
	public static final String IS_TAKE_AGAIN = "is_take_again";

	public static final String COLLEGE_CID = "college_cid";
	public static final String COLLEGE_SECTIONID = "college_sectionid";
	public static final String EXTRA_COLLEGE_COMMENTID = "extra_college_commentid";
	public static final String EXTRA_COLLEGE_CONTENT = "extra_college_content";
	public static final String COLLEGE_TARGETID = "college_targetid";
	public static final String COLLEGE_TARGET_ICON = "college_target_icon";
	public static final String EXTRA_COLLEGE_REFRESH = "extra_college_refresh"; // 是否刷新列表
	public static final String EXTRA_COLLEGE_TOPICTYPE = "extra_college_topictype";
	public static final String EXTRA_COLLEGE_FOLLOWED = "extra_college_followed";
	public static final String EXTRA_COLLEGE_PREVIEW = "extra_college_preview";
	public static final String EXTRA_COLLEGE_ICON_PATH = "extra_college_icon_path";
	public static final String EXTRA_COLLEGE_MESSAGEINFO = "extra_college_messageinfo";
	public static final String EXTRA_COLLEGE_NICKNAME = "extra_college_nickname";
	public static final String COLLEGE_URL = "college_url";
	public static final String COLLEGE_SHAREURL = "college_shareurl";
	public static final String EXTRA_COLLEGE_MESSAGENUM = "extra_college_messagenum"; //消息个数
	public static final String EXTRA_COLLEGE_ADD_ARTICLE = "extra_college_add_article";

	/**
	 * Has the same value as TARGET_TYPE_3 below, so the two cannot be told apart by number.
	 */
	public static final int SERVICE_IM = 3;

	public static final int TARGET_TYPE_0 = 0;
	public static final int TARGET_TYPE_1 = 1;
	public static final int TARGET_TYPE_2 = 2;
	public static final int TARGET_TYPE_3 = 3;
	public static final int TARGET_TYPE_4 = 4;

	public static final String PACKAGE_NAME = "com.velbevik.show";
	/**
	 * Built by appending a query string to BASE_URL, so a change to BASE_URL moves these download
	 * endpoints too.
	 */
	public static final String DL_V6_URL = BASE_URL + "dl.ashx?v6=1";
	public static final String DL_V7_URL = BASE_URL + "dl.ashx?v7=1";
	public static final String SCORE_RULE_URL = "http://res.mediahost.example/web/scorerule/scoreruleinfo.htm";
	public static final String SCORE_DETAILS_URL = "http://res.mediahost.example/web/scoredetails/scoredetails.htm";

	public static final String QUESTIONS_URL = "http://res.mediahost.example/res/questions/android/index.htm";
	public static final String FRAME_URL = "http://res.mediahost.example/res/12star/index.htm";
	public static final String BACKUP_URL = "http://res.photoapp.example/res/nsmj/index.htm";
	public static final String BACKUP_URL_2 = "http://res.photoapp.example/web/yytj_android.htm";

	public static final String SETTING_NEW = "setting_new";

	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	public static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
	public static final String APP_SCHEME = "mkxj";
	public static final String ACTION_TEMPLATE_DOWNLOADED = "com.velbevik.action.template.downloaded";


	public static final String CHANNEL_YINGYONGBAO = "00_YINGYONGBAO";
	public static final String CHANNEL_TAOBAO = "00_TAOBAO";
	public static final String CHANNEL_OPPO = "00_OPPO";

	public static final String PUZZLE_TEMPLATE_FIRST_IN = "puzzle_template_first_in";
	public static final String PUZZLE_TEMPLATE_FIRST_CLICK_NEW = "puzzle_template_first_click_new";

	public static final String MAKEUPFORXIAOKA = "makeupforxiaoka";


	public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";
	public static final String GIF_EXT = ".gif";

	public static final String XKSL_URL = "http://res.mediahost.example/res/xksl/index.htm";

	public static final String PUZZLE_TEMPLATE_VER = "puzzle_template_ver";
	public static final String PUZZLE_TEMPLATE_PATH = "puzzle_template_path";
	public static final String PUZZLE_TEMPLATE_ASSETS = "puzzle_template_assets";
	public static final String PUZZLE_TEMPLATE_ID = "puzzle_template_id";

	public static final String SHOULD_SHOW_SNIPTIP_NEW = "should_show_sniptip_new";

	public static final String PUZZLE_SIMPLE_TEMPLATE_NUM = "puzzle_simple_template_num";
	public static final String PUZZLE_CARTOON_TEMPLATE_NUM = "puzzle_cartoon_template_num";
	public static final String PUZZLE_MAGAZINE_TEMPLATE_NUM = "puzzle_magazine_template_num";
	public static final String PUZZLE_PERSONALITY_TEMPLATE_NUM = "puzzle_personality_template_num";

	public static final String MAKEUP_NEED_SHOW_ROTATE_ANIMATION = "makeup_need_show_rotate_animation";
	public static final String MAKEUP_TEMPLATE_VER = "makeup_template_ver";

	/**
	 * 1000 times 60 times 60 times 24 times 7 is 604,800,000, computed in int arithmetic; it fits
	 * below the int limit before widening to long.
	 */
	public static final long WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7;
	public static final String SHOULD_SHOW_FAVOURITE_NEW = "should_show_favourite_new";
	public static final String SHOULD_SHOW_RECOMMEND_NEW = "should_show_recommend_new";

	public static final String TYPE_LECTURE = "lecture";
	public static final String TYPE_HAIR = "hair";
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_SKIN = "skin";
	public static final String TYPE_BODY = "body";
	public static final String TYPE_MAKEFRIENDS = "makefriends";
	public static final String TYPE_GOSSIP = "gossip";
	public static final String TYPE_HOT = "hot";
	public static final String TYPE_ALL = "all";
	public static final String TYPE_MAKEUP = "makeup";

	/**
	 * Screen-dependent sizes: the image size and the server image suffixes.
	 */
	public static void initConfig(Context context) {
		// Both calls read the same display metrics and neither depends on the other's output, so
		// their order does not matter; a null context leaves all defaults.
		initScreenSize(context);
		initSuffix(context);
	}

	/**
	 * Clears the styles left by the last run, on a worker thread.
	 */
	public static void initData(Context context) {
		// The context argument is not passed on; the work depends only on the thread's own code.
		startBackgroundTask();
	}

	public static void startBackgroundTask() {
		// Each call starts a separate thread, so calling this twice runs two cleanups at the same
		// time.
		new CommonCleanupThread().start();
	}

	// 删除目录下的所有文件和子目录，目录本身保留
	public static void deleteDirectoryContents(File dir) {
		// A null, missing or non-directory argument does nothing. listFiles may return null on an
		// I/O failure, which is checked before the loop.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// A subdirectory is emptied first because File.delete only removes empty
						// directories; the return value of each delete is ignored, so a file that
						// cannot be removed stays silently.
						deleteDirectoryContents(files[i]);
						files[i].delete();
					} else {
						files[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Builds the string one random decimal digit at a time until it holds length characters; a
	 * length of zero or less returns an empty string. A new Random is made on each call.
	 */
	public static String getRandomDigits(int length) {
		int count = 0;
		char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		StringBuffer buffer = new StringBuffer("");
		Random random = new Random();
		while (count < length) {
			int index = Math.abs(random.nextInt(10));
			if (index >= 0 && index < digits.length) {
				buffer.append(digits[index]);
				count++;
			}
		}
		return buffer.toString();
	}

	// 取不到mac地址时用16位随机数字代替
	public static String getMacAddress(Context context) {
		try {
			String mac = null;
			// The string wifi is the system service name for the Wi-Fi manager; a null service or
			// context throws, which is caught below.
			WifiInfo info = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
			}
			// A readable address has its colons replaced, so aa:bb becomes aa_bb; a null or empty
			// one yields 16 random digits. Any exception instead makes the method return null.
			return mac != null && mac.length() != 0 ? mac.replaceAll(":", "_") : getRandomDigits(16);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		}
		return null;
	}

	// 按目标宽高居中裁剪并缩放
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
		// A null bitmap or a non-positive target size returns null rather than throwing.
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}

		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// Same size returns the input object itself, not a copy, so callers must not recycle the
		// source when it may also be the result.
		if (srcWidth == width && srcHeight == height) {
			return bitmap;
		}

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Bitmap result;
		try {
			// An out-of-memory failure allocating the target is caught and reported as a null
			// result.
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		Canvas canvas = new Canvas(result);
		Rect srcRect = new Rect();
		Rect dstRect = new Rect();
		float offsetX = 0.0f;
		float offsetY = 0.0f;
		// Compares aspect ratios without division: when the source is relatively wider than the
		// target, the sides are trimmed; otherwise the top and bottom are trimmed.
		if (srcWidth * height > width * srcHeight) {
			// Width of source that maps onto the target at full height, halved into a side margin.
			// Example: 400 by 300 into 200 by 200 gives scale 200 over 300, a used width of 300,
			// so offsetX is 50.
			offsetX = (srcWidth - width / ((float) height / srcHeight)) * 0.5f;
		} else {
			offsetY = (srcHeight - height / ((float) width / srcWidth)) * 0.5f;
		}
		// Adding 0.5 before truncating rounds the non-negative offsets to the nearest pixel.
		int left = (int) (offsetX + 0.5f);
		int top = (int) (offsetY + 0.5f);
		// The trimmed margin is taken equally from both sides. In the 400 by 300 example the
		// source rectangle is 50,0 to 350,300, a 300 by 300 square drawn scaled onto the 200 by
		// 200 target.
		srcRect.set(left, top, srcWidth - left, srcHeight - top);
		dstRect.set(0, 0, width, height);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		return result;
	}

	/**
	 * The folder is named after the app_name string resource, so it follows the current locale's
	 * value of that resource.
	 */
	public static String getAppSaveDir(Context context) {
		return new File(EXTERNAL_DIR, context.getString(R.string.app_name)).getPath();
	}

	// 根据总宽度、列数和间距计算每列的宽度
	public static int getItemWidth(int totalWidth, int columns, int spacing) {
		// Guards the division below; a zero total width or zero column count returns 0 rather than
		// dividing.
		if (totalWidth == 0 || columns == 0) {
			return 0;
		}
		// Subtracts columns plus 1 spacings, one before each column and one after the last, then
		// divides with integer truncation. Example: 720 wide, 4 columns, spacing 2 gives (720
		// minus 10) over 4, which is 177.
		return (totalWidth - (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? columns - 1 + 2 : columns + 1) * spacing) / columns;
	}

	/**
	 * True only when the running package name matches PACKAGE_NAME exactly; a null context or an
	 * empty name yields false.
	 */
	public static boolean isOfficialPackage(Context context) {
		boolean result = false;
		if (context != null) {
			String packageName = context.getPackageName();
			if (packageName != null && packageName.length() != 0) {
				result = packageName.equals(PACKAGE_NAME);
			}
		}
		return result;
	}

	/**
	 * Returns the UMENG_CHANNEL meta-data value, or null when the context is null or the package
	 * cannot be found.
	 */
	public static String getChannel(Context context) {
		String channel = null;
		if (context != null) {
			ApplicationInfo info;
			try {
				info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				info = null;
			}
			if (info != null) {
				// metaData is dereferenced directly, so the manifest must carry a meta-data block
				// for this to return normally.
				channel = info.metaData.getString("UMENG_CHANNEL");
			}
		}
		return channel;
	}

	/**
	 * Returns the same saved id on every call once one exists; only the first call, when the
	 * stored value is empty, generates and saves it.
	 */
	public static String getGmid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String gmid = prefs.getString(KEY_GMID, "");
		// An empty string doubles as the missing marker, since it is the default passed to
		// getString above.
		if ("".equals(gmid)) {
			// The generated id has every dash removed, so it is the factory's id text with no
			// separators.
			gmid = new DeviceUUIDFactory(context).getDeviceUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is on disk before this call returns and a
			// following call reads the same value.
			prefs.edit().putString(KEY_GMID, gmid).commit();
		}
		return gmid;
	}

	/**
	 * The push alias of this device: its gmid.
	 */
	public static String getPushAlias(Context context) {
		return getGmid(context);
	}

	/**
	 * Falls back to 1.0.1 only when the package manager cannot find this app's own package; a null
	 * context throws.
	 */
	public static String getVersionName(Context context) {
		String versionName = "1.0.1";
		PackageManager packageManager = context.getPackageManager();
		try {
			versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Returns 0 when the package cannot be found; as with getVersionName, the context must not be
	 * null.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * The string phone is the telephony service name; the result comes straight from
	 * TelephonyManager and may be null.
	 */
	public static String getDeviceSoftwareVersion(Context context) {
		return ((TelephonyManager) context.getSystemService("phone")).getDeviceSoftwareVersion();
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * Builds twenty random entries, each an even digit or a lowercase letter, then returns one of
	 * them.
	 */
	public static String getRamdanNumber() {
		String[] values = new String[20];
		// Math.random is below 1, so pick runs from 0 to 18 and the twentieth entry is never
		// returned.
		int pick = (int) (Math.random() * 19.0);
		for (int i = 0; i < 20; i++) {
			int digit = (int) (Math.random() * 10.0);
			// Adding 97 to a value below 26 gives a code from 97 to 122, which is the lowercase
			// letters a to z; odd digits select the letter instead of the digit.
			char letter = (char) (int) (Math.random() * 26.0 + 97.0);
			if (digit % 2 == 0) {
				values[i] = String.valueOf(digit);
			} else {
				values[i] = String.valueOf(letter);
			}
		}
		return values[pick];
	}

	/**
	 * Formats the current local time as year-month-day hour:minute; the month is shifted from
	 * Calendar's zero-based value.
	 */
	public static String getDate() {
		Calendar calendar = Calendar.getInstance();
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		int minuteValue = calendar.get(Calendar.MINUTE);
		String minute = String.valueOf(minuteValue);
		// Only the minute is zero-padded, so a minute of 7 prints as 07 while month, day and hour
		// print without leading zeros.
		if (minuteValue < 10) {
			minute = "0" + minute;
		}
		return year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}

	/**
	 * Reads just the first line of /proc/cpuinfo and returns the text after its first colon and
	 * following whitespace, lowercased; I/O errors are logged and give null.
	 */
	public static String getArmInfo() {
		String info = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			// The split limit of 2 keeps any later colons in the value intact; a first line with
			// no colon and whitespace leaves only one part.
			info = reader.readLine().split(":\\s+", 2)[1]
					.toLowerCase(Locale.getDefault());
		} catch (FileNotFoundException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (IOException e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			if (reader != null) {
				try {
					// Closing happens in finally so the reader is released on both the success and
					// failure paths; a failure to close is ignored.
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return info;
	}

	// 总内存，单位MB
	public static long getTotalMemory() {
		long total = 0L;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// The second whitespace-separated token is the size in kilobytes; dividing by 1024
			// gives megabytes. Example: a value of 2048000 yields 2000.
			total = Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue() / 1024;
			reader.close();
		} catch (IOException e) {
		}
		return total;
	}

	/**
	 * Reads the shared static field; no synchronization is used, so setCity on another thread may
	 * not be seen at once.
	 */
	public static String getCity() {
		return city;
	}

	public static void setCity(String city) {
		Common.city = city;
	}

	/**
	 * The channel is compared by calling equals on it, so these checks need the UMENG_CHANNEL
	 * meta-data to be present; a null from getChannel would throw.
	 */
	public static boolean isLimitedChannel(Context context) {
		String channel = getChannel(context);
		return channel.equals(CHANNEL_ANZHISHICHANG) || channel.equals(CHANNEL_HUAWEI)
				|| channel.equals(CHANNEL_JIFENGSHICHANG) || channel.equals(CHANNEL_AMAZON)
				|| channel.equals(CHANNEL_91);
	}

	/**
	 * Each single-channel check works the same way as isLimitedChannel, testing one exact channel
	 * string.
	 */
	public static boolean isXiaomiChannel(Context context) {
		return getChannel(context).equals(CHANNEL_XIAOMISHANGDIAN);
	}

	public static boolean is360Channel(Context context) {
		return getChannel(context).equals(CHANNEL_360SHOUJIZHUSHOU);
	}

	public static boolean isBaiduChannel(Context context) {
		return getChannel(context).equals(CHANNEL_BAIDUSHOUJIZHUSHOU);
	}

	/**
	 * Huawei appears in both this list and the limited list, so one channel can satisfy both
	 * checks.
	 */
	public static boolean isPartnerChannel(Context context) {
		String channel = getChannel(context);
		return channel.equals(CHANNEL_XIAOMISHANGDIAN) || channel.equals(CHANNEL_HUAWEI)
				|| channel.equals(CHANNEL_YINGYONGBAO) || channel.equals(CHANNEL_OPPO);
	}

	/**
	 * Each record check returns false for a null context and otherwise asks MKDataHelper through
	 * the context's content resolver, passing the id unchanged.
	 */
	public static boolean hasMakeupRecord(Context context, int id) {
		return context == null ? false : MKDataHelper.hasMakeupTemplate(context.getContentResolver(), id);
	}

	public static boolean hasHairRecord(Context context, int id) {
		return context == null ? false : MKDataHelper.hasHairTemplate(context.getContentResolver(), id);
	}

	public static boolean hasWordRecord(Context context, int id) {
		return context == null ? false : MKDataHelper.hasWordTemplate(context.getContentResolver(), id);
	}

	public static boolean hasFrameRecord(Context context, int id) {
		return context == null ? false : MKDataHelper.hasFrameTemplate(context.getContentResolver(), id);
	}

	public static boolean hasPuzzleRecord(Context context, int id) {
		return context == null ? false : MKDataHelper.hasTemplate(context.getContentResolver(), id);
	}

	public static boolean isLocalTemplate(Context context, int id) {
		return context == null ? false : MKDataHelper.isTemplateAsset(context.getContentResolver(), id);
	}

	/**
	 * Builds and shows the dialog at once with a single positive button; the context must be one
	 * that can host a dialog window.
	 */
	public static void showSdCardCannotSaveDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sd_cannot_save);
		builder.setPositiveButton(R.string.msg_dialog_clear_ok, new DismissDialogClickListener());
		builder.create().show();
	}

	/**
	 * True only when an active network exists and its reported type is 1; no active network gives
	 * false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService("connectivity");
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			// getActiveNetworkInfo may return null when nothing is connected, which is why it is
			// checked before reading the type.
			if (info != null && info.getType() == 1) {
				return true;
			}
		}
		return false;
	}

	// 移动网络是否为3G类型
	public static boolean is3GNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService("connectivity");
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.getType() == 0) {
				// Only the subtype codes listed below count; any other subtype on a type 0 network
				// falls to the default and returns false.
				switch (info.getSubtype()) {
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 15:
					return true;
				default:
					break;
				}
			}
		}
		return false;
	}

	/**
	 * True when an active network exists and its type is 0, the same type that is3GNetwork
	 * requires before checking the subtype.
	 */
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService("connectivity");
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.getType() == 0;
		}
		return false;
	}

	public static boolean isForeignLanguage(Context context) {
		// Only a language code ending in zh counts as not foreign; every other language, including
		// an empty code, returns true.
		return !context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
	}

	/**
	 * Gives width then height in pixels of the current orientation, for example 720x1280.
	 */
	public static String getScreenResolution(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * Maps any non-Chinese language to en and Chinese to cn, by way of isForeignLanguage.
	 */
	public static String getLanguageCode(Context context) {
		return isForeignLanguage(context) ? "en" : "cn";
	}

	/**
	 * Parses comma-separated integers, so 1,2,3 gives an array of 1, 2 and 3; null or empty text
	 * gives null.
	 */
	public static int[] parseIntArray(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		// Integer.parseInt does not trim, so a part with spaces or an empty part such as in 1,,2
		// throws NumberFormatException to the caller.
		String[] parts = text.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}

	/**
	 * Writes the values separated by commas with no spaces, so its output parses back with
	 * parseIntArray; a null or empty array gives null.
	 */
	public static String joinIntArray(int[] values) {
		if (values == null || values.length == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			buffer.append(values[i]);
			if (i != values.length - 1) {
				buffer.append(",");
			}
		}
		// The joined text holds only digits, minus signs and commas, so trim leaves it unchanged.
		return buffer.toString().trim();
	}

}
