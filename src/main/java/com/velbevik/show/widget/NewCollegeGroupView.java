/*
 * Shows a block of four group icons and up to four hot-course rows, each of which opens a college
 * screen when tapped. Each icon first routes clicks through onClick by view id to a fixed screen.
 * setGroupList, or the loader thread that loadSnsIcons starts, later binds each icon to a server
 * entry and its image instead. Images come from an injected RemoteImageCache: a cached bitmap is
 * set at once, and a later one is posted through the handler only if the view's tag still holds
 * the same URL. Every navigation casts the context to BaseActivity and starts the screen for a
 * result.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.AppConfig;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListTabActivity;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeProbationActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.server.data.SimpleCourseInfo;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.theards.SnsIconThread;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewCollegeGroupView extends LinearLayout implements View.OnClickListener{

	private static final int code100 = 100;
	private static final int code101 = 101;
	private static final int code201 = 201;
	private static final int code202 = 202;
	private static final int code400 = 400;
	
	/**
	 * Created when the view is constructed, so it posts to the Looper of the constructing thread;
	 * CollegeIconLoadListener uses it to move bitmap updates from cache callbacks onto that
	 * thread.
	 */
	Handler handler = new Handler();
		
	Context context;
	
	/**
	 * Set by setGroupList or loadSnsIcons; CollegeIconLoaderThread reads entries 0 to 3 from it by
	 * icon index.
	 */
	List<SNSIconInfo> groupList;
	
	private View topicLayout;
	
	private TextView hotTopicView0;
	private TextView hotTopicView1;
	private TextView hotTopicView2;
	private TextView hotTopicView3;
	
	private ImageView topicImage0;
	private ImageView topicImage1;
	private ImageView topicImage2;
	private ImageView topicImage3;
	
	private ImageView groupIcon0;
	private ImageView groupIcon1;
	private ImageView groupIcon2;
	private ImageView groupIcon3;
	
	private RemoteImageCache imageCache;
	
	private LinearLayout rootLayout;
	
	/**
	 * Index i corresponds to img_groupi in the layout, and both setGroupList and
	 * CollegeIconLoaderThread bind list entry i to slot i.
	 */
	ImageView[] groupIcons;

	public NewCollegeGroupView(Context context) {
		this(context, null);
	}
	
	public NewCollegeGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to this view and returns the root
		// itself, so rootLayout is this view and the cast holds.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.new_college_group_view, this);
		initViews();
	}
	
	/**
	 * Must be set before setHotTopics as well, because loadImage returns without loading anything
	 * while the cache is null.
	 */
	public void setRemoteImageCache(RemoteImageCache cache) {
		this.imageCache = cache;
	}
	
	/**
	 * Replaces the default icon handlers with server-driven ones: entry i binds to icon i, and
	 * entries beyond the four icons are ignored. A null or empty list keeps the defaults. Icons load only if
	 * setRemoteImageCache was called first.
	 */
	public void setGroupList(List<SNSIconInfo> list) {
		if (list == null || list.isEmpty() 
				|| groupIcons == null) {
			return;
		}
		groupList = list;
		// Example: six entries fill icons 0 to 3 and the last two are skipped; two entries rebind
		// icons 0 and 1 while icons 2 and 3 keep the default onClick routing.
		for (int i = 0; i < groupList.size() && i < groupIcons.length; i++) {
			SNSIconInfo info = groupList.get(i);			
			loadImage(groupIcons[i], info.getIcon());
			// Replacing the listener removes this view as that icon's click target, so onClick no
			// longer handles it.
			groupIcons[i].setOnClickListener(new SnsIconClickListener(info));
		}
	}

	private void initViews() {
		groupIcon0 = (ImageView) rootLayout.findViewById(R.id.img_group0);
		groupIcon1 = (ImageView) rootLayout.findViewById(R.id.img_group1);
		groupIcon2 = (ImageView) rootLayout.findViewById(R.id.img_group2);
		groupIcon3 = (ImageView) rootLayout.findViewById(R.id.img_group3);
		
		groupIcons = new ImageView[]{groupIcon0, groupIcon1, groupIcon2, groupIcon3};
		
		for (int i = 0; i < groupIcons.length; i++) {
			// Every icon starts with this view as its listener, and onClick dispatches on the view
			// id.
			groupIcons[i].setOnClickListener(this);
		}
		
		hotTopicView0 = (TextView) rootLayout.findViewById(R.id.tv_hot_topic0);
		hotTopicView1 = (TextView) rootLayout.findViewById(R.id.tv_hot_topic1);
		hotTopicView2 = (TextView) rootLayout.findViewById(R.id.tv_hot_topic2);
		hotTopicView3 = (TextView) rootLayout.findViewById(R.id.tv_hot_topic3);
		
		topicImage0 = (ImageView) rootLayout.findViewById(R.id.img_topic0);
		topicImage1 = (ImageView) rootLayout.findViewById(R.id.img_topic1);
		topicImage2 = (ImageView) rootLayout.findViewById(R.id.img_topic2);
		topicImage3 = (ImageView) rootLayout.findViewById(R.id.img_topic3);
		
		// Made visible only by setHotTopics once it has at least one course.
		topicLayout = rootLayout.findViewById(R.id.layout_topic);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four group icons fall through and do nothing.
		switch (v.getId()) {
		case R.id.img_group0:
			openSchoolShowList();
			break;
		case R.id.img_group1:
			openStudyList();
			break;
		case R.id.img_group2:
			openFreeTrial();
			break;
		case R.id.img_group3:
			openPointStore();
			break;
		}
	}
	
	/**
	 * 打开学校秀列表
	 */
	private void openSchoolShowList() {
		MobclickAgent.onEvent(context, "school_show");
    	// Each navigation method casts the context to BaseActivity, so this view must be created
    	// from a BaseActivity or the cast throws ClassCastException on click.
    	Intent intent = new Intent(context, CollegeArticleListTabActivity.class);
    	intent.putExtra("extra_need_get_gid", true);
    	intent.putExtra("extra_college_gid", 0);
    	// The two channel entries differ only in this flag, 1 here and 2 in openStudyList; both
    	// pass a group id of 0 with extra_need_get_gid set.
    	intent.putExtra("extra_article_flag", 1);
		((BaseActivity) context).startActivityForResult(intent,
				2325);
		// Logged after the screen is started, with the same event name and page tag as
		// openStudyList.
		TrackUtils.logEvent(context, "school_channel_in", UserConfig.getInstance().
				getUserId(), "page_group", "0", null, null);
	}
	
	/**
	 * 打开课程中心列表
	 */
	private void openStudyList() {
		Intent intent = new Intent(context, CollegeArticleListTabActivity.class);
		intent.putExtra("extra_need_get_gid", true);
    	intent.putExtra("extra_college_gid", 0);
    	intent.putExtra("extra_article_flag", 2);
		((BaseActivity) context).startActivityForResult(intent,
				2325);
    	MobclickAgent.onEvent(getContext(), "school_study");
    	TrackUtils.logEvent(context, "school_channel_in", UserConfig.getInstance().
				getUserId(), "page_group", "0", null, null);
	}
	
	/**
	 * 打开免费试听课程列表
	 */
	private void openFreeTrial() {
		// Logged-in users go straight to the probation screen; others are sent to login with
		// extras marking the trial list as the origin, under a separate request code.
		if (UserConfig.getInstance().isLoggedIn()) {
			MobclickAgent.onEvent(context, "school_freetrial");
			Intent intent = new Intent(context, CollegeProbationActivity.class);
			((BaseActivity) context).startActivityForResult(intent,
					2337);
		} else {
			Intent intent = new Intent(context, CollegeLoginActivity.class);
			intent.putExtra("register_from", "trylist");
			intent.putExtra("extra_is_from_probation", true);
			((BaseActivity) context).startActivityForResult(intent,
					2309);
		}
	}
	
	/**
	 * 打开积分商城
	 */
	private void openPointStore() {
		// Only logged-in users reach the points-store web page, which is requested with need_post
		// set; others go to login without any extras.
		if (UserConfig.getInstance().isLoggedIn()) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", "https://api.example/duiba/login.jsp");
			intent.putExtra("title", context.getString(R.string.str_point_store));
			intent.putExtra("need_post", true);
			((BaseActivity) context).startActivityForResult(intent,
					2343);
			MobclickAgent.onEvent(context, "school_mall");
			TrackUtils.logEvent(context, "school_channel_in", UserConfig.getInstance().
					getUserId(), "wjf", null, null, null);
		} else {
			Intent intent = new Intent(context, CollegeLoginActivity.class);
			((BaseActivity) context).startActivityForResult(intent,
					2320);
		}
	}
	
	/**
	 * 设置热门课程
	 * @param list
	 */
	public void setHotTopics(List<SimpleCourseInfo> list){
		// Null or empty input returns before touching the views, so the topic block keeps its
		// previous visibility and content.
		if (list == null || list.isEmpty()) {
			return;
		}
		topicLayout.setVisibility(View.VISIBLE);
		TextView courseView[] = new TextView[]{
				hotTopicView0,
				hotTopicView1,
				hotTopicView2,
				hotTopicView3,
		};
		ImageView imageView[] = new ImageView[] {
				topicImage0,
				topicImage1,
				topicImage2,
				topicImage3,
		};
		// Capped at four to match the view arrays; a list of two fills rows 0 and 1 and leaves
		// rows 2 and 3 with whatever they showed before.
		int size = list.size();
		if (list.size() > 4) {
			size = 4;
		}
		for (int i = 0; i < size; i++) {
			SimpleCourseInfo info = list.get(i);
			courseView[i].setText(info.getTitle());
			courseView[i].setOnClickListener(new CourseClickListener(info));
			// A thumbnail is made visible only when a URL exists; a row without one keeps its
			// image view's current visibility.
			if (!TextUtils.isEmpty(info.getThumburl())) {
				loadImage(imageView[i], info.getThumburl());
				imageView[i].setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 打开通用网页的Activity
	 * @param cid
	 * @param type
	 * @param url
	 */
	final void openCollegeWeb(String cid, int type, String url, String title) {
		Intent intent = new Intent(context, CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", type);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		((BaseActivity) context).startActivityForResult(intent,
				2306);
	}

	/**
	 * Used by course rows and by server icons of the course-list type; it sends the same extras as
	 * openArticleSectionList but under a different request code.
	 */
	void openArticleSection(String cid, int contentType){
		Intent intent = new Intent();
		intent.setClass(context, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", contentType);
		((BaseActivity) context).startActivityForResult(intent,
				2307);
	}
	
	/**
	 * 打开文章板块列表
	 * @param cid
	 */
	final void openArticleSectionList(String cid, int contentType) {
		Intent intent = new Intent(context, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", contentType);
		((BaseActivity) context).startActivityForResult(intent,
				2327);
	}
	
	private void loadImage(final ImageView loadView, String imageUrl) {
		// Returns silently when there is no view, no cache, no URL or no hash, leaving the current
		// image in place.
		if (loadView == null || imageCache == null) {
			return;
		}
		if (imageUrl == null || imageUrl.length() == 0) {
			return;
		}
		// The MD5 of the URL bytes serves as the cache id, so the same URL always maps to the same
		// cache entry.
		String id = MD5Utils.getMD5(imageUrl.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		// The tag records the URL the view now wants; CollegeIconLoadListener compares it with the
		// finished load so that a late result for an older URL is dropped.
		loadView.setTag(imageUrl);
		ImageInfo info = new ImageInfo();
		info.setId(id);
		info.setImageUrl(imageUrl);
		info.setFormat(Bitmap.CompressFormat.JPEG);
		info.setQuality(100);
		info.setSample(false);
		info.setListener(new CollegeIconLoadListener(loadView));
		
		// A bitmap returned here is shown at once; otherwise the image arrives later through the
		// listener set above.
		Bitmap bitmap = imageCache.loadBitmap(info);
		if (bitmap != null) {
			loadView.setImageBitmap(bitmap);
		}
	}
	
	
	private void loadSnsIcons() {
		// Runs only once SnsIconThread has finished and supplied exactly four entries, because
		// CollegeIconLoaderThread reads indexes 0 to 3 without checking the list size.
		if (!SnsIconThread.isDownloaded()) {
			return;
		}
		groupList = SnsIconThread.getSnsIconList();
		if (groupList == null
				|| groupList.size() != 4) {
			return;
		}
		// Binding happens on a new thread, so loadImage and listener setup run off the thread that
		// created the view.
		new CollegeIconLoaderThread().start();
	}

	
	
	/**
	 * 热门课程的点击事件
	 */
	class CourseClickListener implements OnClickListener {
		
		SimpleCourseInfo courseInfo;
		
		CourseClickListener(SimpleCourseInfo info) {
			this.courseInfo = info;
		}
		
		@Override
		public void onClick(View v) {
			// A null course leaves the row without effect.
			if (courseInfo != null) {
				openArticleSection(courseInfo.getId(), AppConfig.CONTENT_TYPE_COURSE);
			}
		}
		
	}
		
	/**
	 * SnsIcon的点击事件
	 */
	class SnsIconClickListener implements OnClickListener {
		private SNSIconInfo snsIconInfo;
		void setSnsIcon(SNSIconInfo info) {
			this.snsIconInfo = info;
		}
		
		public SnsIconClickListener(SNSIconInfo info) {
			setSnsIcon(info);
		}
		
		public void onClick(View v) {
			// Page types other than the three handled cases do nothing; the web case passes no
			// title.
			switch (snsIconInfo.getPagetype()) {
			case SnsIconThread.TYPE_OPEN_URL:
				openCollegeWeb(snsIconInfo.getCid(), AppConfig.CONTENT_TYPE_WEB, 
						snsIconInfo.getUrl(), null);
				break;
			case SnsIconThread.TYPE_OPEN_ARTICLE_LIST:
				openArticleSectionList(snsIconInfo.getCid(), AppConfig.CONTENT_TYPE_COURSE);
				break;
			case SnsIconThread.TYPE_OPEN_COURSE_LIST:
				openArticleSection(snsIconInfo.getCid(), AppConfig.CONTENT_TYPE_COURSE);
				break;
			}
		}
	}
	class CollegeIconLoadListener extends SimpleImageLoadListener {
		ImageView loadView;
		CollegeIconLoadListener(ImageView loadView) {
			this.loadView = loadView;
		}
		
		@Override
		public void onLoadComplete(String id, com.velbevik.show.cache.ImageInfo info,
				Bitmap bitmap, boolean fromCache) {
			if (info != null) {
				String imageUrl = info.getImageUrl();
				// The tag was set to the requested URL in loadImage before this listener was
				// created, so a mismatch means the view has since been asked for another URL.
				if (this.loadView.getTag().equals(imageUrl)) {
					// Posting through the handler applies the bitmap on the handler's thread
					// rather than on the cache's callback thread.
					handler.post(new IconPainter(loadView, bitmap));
				}
			}
		}

		/**
		 * Errors are ignored, so a failed load leaves the view's current image.
		 */
		@Override
		public void onLoadError(String id,
				com.velbevik.show.cache.ImageInfo info, int error) {
		}
	}
	class IconPainter implements Runnable {
		ImageView loadView;
		Bitmap bitmap;
		public IconPainter(ImageView loadView, Bitmap bitmap) {
			this.loadView = loadView;
			this.bitmap = bitmap;
		}
		
		@Override
		public void run() {
			// A null bitmap is only logged, and the current image stays.
			if (bitmap != null) {
				loadView.setImageBitmap(bitmap);
			} else {
				Log.d("loadImage", "no Image");
			}
		}
	}
	class CollegeIconLoaderThread extends Thread {
		public void run() {
			// Relies on groupList holding at least four entries, which loadSnsIcons checks before
			// starting this thread.
			for (int i = 0; i < groupIcons.length; i++) {
				SNSIconInfo info = groupList.get(i);
				loadImage(groupIcons[i], info.getIcon());
				groupIcons[i].setOnClickListener(new SnsIconClickListener(info));
			}
		}
	}
}
