/*
 * Shows a course page in a SpreadWebView, with share and favorite actions. onCreate reads the
 * course id, ctype, optional URL and title from the intent, binds the views, loads any given URL
 * at once and asks RPCClient for the course info. Replies for request ids 315, 316 and 339 are
 * each passed to their own runnable on the UI thread. refreshCourseInfo applies the stored course
 * info: it loads the course URL only when the intent gave none, and updates the share view and
 * favorite icon. toggleFavorite sends a favorite or unfavorite request depending on the current
 * state.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.SectionCourseInfoParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.SpreadWebView;

/**
 * 课程页
 */
public class CollegeWebActivity extends BaseActivity implements RPCClient.OnRequestListener, SpreadWebView.OnSpreadListener{
	SpreadWebView webView;
	RelativeLayout favoriteLayout;
	ImageView favoriteIcon;
	
	CollegeShareView shareView;
	
	/**
	 * 1 when the course is marked as favorite; copied from the course info in refreshCourseInfo.
	 */
	int favorited = 0;
	SectionCourseInfoRes courseInfo;
	
	String cid;
	private int ctype;
	private LinearLayout toolBar;

	private String url;
	private String title;

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.college_web);
		Intent intent = getIntent();
		cid = intent.getExtras().getString("college_cid");
		ctype = intent.getExtras().getInt("extra_college_ctype");
		url = intent.getExtras().getString("url");
		title = intent.getExtras().getString("title");
		initViews();
		getSectionCourse();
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
		if (shareView != null) {
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key first closes an open share view, and leaves the page only when none is
		// showing.
		if (shareView != null && shareView.isShown()) {
			shareView.hide();
			return;
		}
		
		super.onBackPressed();
	}

	@Override
	public void onSpreadRequested() {
		
	}
	/**
	 * Posts to the URL with RPCClient's post data as the body instead of using a GET; an empty or
	 * null URL loads nothing.
	 */
	private void loadUrl(String url) {
		
		if (!TextUtils.isEmpty(url)) {
			byte[] signature = RPCClient.getInstance().getPostData(this);
			webView.postUrl(url, signature);
		}
	}
	
	@Override
	public void onRequestResult(int reqSeq, int reqId, int aInfo, final Object obj) {
		switch (reqId) {
			case 315: {
				runOnUiThread(new CollegeWebShareRunnable(this, reqSeq, obj));
				break;
			}
			
			case 316: {
				runOnUiThread(new CollegeWebFavoriteRunnable(this, reqSeq, obj));
				break;
			}
			
			case 339: {
				runOnUiThread(new CollegeWebCourseInfoRunnable(this, reqSeq, obj));
	 			break;
			}
			
			default:
				break;
		}
	}

	
	private void initViews() {
		TextView title;
		title = (TextView) findViewById(R.id.btn_back);
		title.setOnClickListener(new CollegeWebBackClickListener(this));
		
		title = (TextView) findViewById(R.id.title);
		if (TextUtils.isEmpty(this.title)) {
			title.setText(R.string.college_name);
		} else {
			title.setText(this.title);
		}
		
		WebSettings webSettings = null;
		webView = (SpreadWebView)findViewById(R.id.college_webview);

		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		
		// App cache limited to 5 * 1024 * 1024 = 5,242,880 bytes, stored under
		// Common.WEB_CACHE_PATH.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		webSettings.setAppCachePath(Common.WEB_CACHE_PATH);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		
		webView.setSpreadParamsNoBitmap(this, this);

		// ctype 100 switches the web view to no-response mode; getSectionCourse also sends preid
		// -1 for this code.
		if (ctype == 100) {
			webView.setNoResponse(true);
		}
		
		loadUrl(url);
		
		shareView = (CollegeShareView) findViewById(R.id.share_view);
		
		findViewById(R.id.action_write_comment_layout).setVisibility(View.GONE);
		View v = findViewById(R.id.action_share_layout);
		v.setOnClickListener(new CollegeWebShareClickListener(this));
		
		favoriteLayout = (RelativeLayout) findViewById(R.id.action_favorite_layout);
		favoriteLayout.setOnClickListener(new CollegeWebFavoriteClickListener(this));
		
		favoriteIcon = (ImageView) findViewById(R.id.action_favorite);
		toolBar = (LinearLayout) findViewById(R.id.tool_bar);
		// ctype 400 hides the tool bar.
		if (ctype == 400) {
			toolBar.setVisibility(View.GONE);
		}
	}
	
	private void getSectionCourse() {
		// Without a network the request is skipped after a toast, so the page keeps only what the
		// intent URL loaded.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			return;
		}
		
		SectionCourseInfoParam addParam = new SectionCourseInfoParam(this); 
		if (ctype == 100) {
			addParam.setPreid(-1);
		}
		addParam.setCid(cid);
		addParam.setUserid(UserConfig.getInstance().getUserId());

		RPCClient.getInstance().getSectionCourseInfo(addParam, this);
	}
	
	final void refreshCourseInfo() {
		if (courseInfo != null) {
			// The course's own URL is loaded only if the intent passed none, so an explicit URL is
			// never replaced.
			if (webView != null && TextUtils.isEmpty(url)) {
				loadUrl(courseInfo.getCourseDetailInfo().getUrl());
			}
			
			if (shareView != null) {
				shareView.setData(courseInfo);
			}
			
			favorited = courseInfo.getCourseDetailInfo().getFavorited();
			if (favorited == 1) {
				favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
			} else {
				favoriteIcon.setImageResource(R.drawable.icon_favorite);
			}
		}
	}

	/**
	 * The button is made unclickable before sending, so repeat taps do not send more requests. A
	 * current value of 0 sends doFavorite with flag 1; any other value sends cancelFavorite with
	 * flag 0.
	 */
	void toggleFavorite(int favorited) {
		if (favoriteLayout != null) {
			favoriteLayout.setClickable(false);
		}

		DoFavoriteParam param = new DoFavoriteParam(this);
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
}
