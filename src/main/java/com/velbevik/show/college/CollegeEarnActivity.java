/*
 * Lists the tasks by which the user earns points, loaded from the server, and carries out the
 * action that each task type names when its row is tapped. The activity is the listener for its
 * own RPCClient requests. onRequestResult posts RequestSuccessRunnable for code 342 and
 * RequestFailRunnable for code 343 to the UI thread, and each one is given this activity, the
 * result and the response. Some taps end this screen with a result code for the caller; others
 * open a child screen, the share view or a guide popup. Weixin and Weibo rewards are requested in
 * onResume when their pending flags are set.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.RPCClient.OnRequestListener;
import com.velbevik.show.server.data.PointTaskInfo;
import com.velbevik.show.server.data.PointTaskParam;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegeShareView;
import com.sina.weibo.sdk.api.ApiUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollegeEarnActivity extends BaseActivity implements
		OnItemClickListener, OnRequestListener {
	
	/**
	 * Starts empty; onItemClick reads rows from it with positions shifted by one.
	 */
	List<PointTaskInfo> taskInfos = new ArrayList<PointTaskInfo>();
	RelativeLayout progressLayout;
	CollegeEarnAdapter taskAdapter;
	ListView taskList;
	TextView pointsView;
	private boolean loading = false;
	private Handler handler = new Handler();
	
	int selectedIndex = 0;
	
	/**
	 * Task type codes compared with PointTaskInfo.getTasktype; 3 has no case, so tapping a row of
	 * that type does nothing.
	 */
	private static final int TASK_REFRESH = 0;
	private static final int TASK_EDIT = 1;
	private static final int TASK_WEB_STORE = 2;
	private static final int TASK_ADD_SCORE = 4;
	private static final int TASK_ADD_SCORE_SHARE = 5;
	private static final int TASK_SHARE = 6;
	private static final int TASK_WEIXIN_GUIDE = 7;
	private static final int TASK_WEIBO_GUIDE = 8;
	
	private static final int NO_ROUTE_CODE = -101;
	
	private ShareDataManager shareDataManager;
	private CollegeShareView shareView;
	private Share share;

	private ShareOauthListener oauthListener;
	
	/**
	 * Each popup is created on first use by its show method and then reused.
	 */
	PopupWindow weixinPopup;
	PopupWindow weiboPopup;
	IWXAPI wxApi;
	
	/**
	 * Checked and cleared in onResume, so each time a flag is set it causes exactly one score
	 * request.
	 */
	boolean pendingWeixinTask;
	boolean pendingWeiboTask;
	int pendingTaskId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_earn_activity);
		initViews();
		
		this.getPointTasks();
		
		// createWXAPI takes the app id and false for signature checking, and registerApp registers
		// the same id.
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        this.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Lets the share view pick up the outcome of a WeChat share each time the user comes back
		// to this screen.
		if (shareView != null) {
			shareView.handleWeixinShareResult();
		}
		
		// Task id 1003 is requested for the Weixin flag and 1004 for the Weibo flag. Clearing each
		// flag after its call keeps a later resume from asking again.
		if (this.pendingWeixinTask) {
			// 加分
			this.addScore(1003);
			this.pendingWeixinTask = false;
		}
		
		if (this.pendingWeiboTask) {
			// 加分
			this.addScore(1004);
			this.pendingWeiboTask = false;
		}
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
	public void onBackPressed() {
		// Back first closes a visible share view, and leaves the screen only when no share view is
		// showing.
		if (shareView != null && shareView.isShown()) {
			shareView.hide();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, including those from the edit (2324) and store (280) screens, is passed to
		// the share view; nothing else handles them here.
		if (shareView != null) {
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void initViews() {
		bindBackButton();
		
		progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		// taskInfos is still empty when onCreate gets here, so the progress layout is shown while
		// the first request is pending.
		if (taskInfos == null || taskInfos.isEmpty()) {
			progressLayout.setVisibility(View.VISIBLE);
		}

		taskList = (ListView) findViewById(R.id.lv_score_task);
		taskList.setOnItemClickListener(this);
		
		shareView = (CollegeShareView) findViewById(R.id.share_view);
        shareView.showSecondShareLayout();
        shareView.setListener(new ShareListener(this));
	}
	
	private void bindBackButton() {
		View v = this.findViewById(R.id.btn_back);
		v.setOnClickListener(new EarnBackClickListener(this));
	}
	
	final void getPointTasks() {
		View errLayout = this.findViewById(R.id.layout_network_error);
		// A missing error layout counts the same as an available network, so the request is sent
		// anyway. Otherwise, when offline, the error layout is shown and no request is sent.
		if (CommonUtils.isNetworkAvailable(this) || errLayout == null) {
			PointTaskParam param = new PointTaskParam(this);
			param.setUserid(UserConfig.getInstance().getUserInfo().getUserId());
			RPCClient.getInstance().requestPointTasks(param, this);
		} else {
			errLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void addScore(int taskId) {
		// Offline, a short toast appears and no request is made; with no user id the method
		// returns silently.
		if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            return;
        }
        
        UserConfig config = UserConfig.getInstance();
        String selfId = config.getUserId();
        if (selfId == null || selfId.length() == 0) {
        	return;
        }
        
        // Stored before the request is sent, so when the response arrives it names the task most
        // recently asked for.
        this.pendingTaskId = taskId;
        ScoreAddParam param = new ScoreAddParam(this);
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setTaskid(String.valueOf(taskId));
        RPCClient.getInstance().requestScoreAdd(param, this);
	}
	
	private void showWeixinPopup() {
		// Built on first use with its close and bottom listeners; later calls just show the same
		// popup again.
		if (this.weixinPopup == null) {
			View contentView = View.inflate(this, R.layout.about_weixin, null);
			// Full-screen and focusable, shown centred over the window's decor view.
			this.weixinPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			this.weixinPopup.setOutsideTouchable(true);
			this.weixinPopup.setAnimationStyle(android.R.style.Animation_Toast);
			this.weixinPopup.setTouchInterceptor(new WeixinPopupTouchListener(this));
			this.weixinPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			ImageView close = (ImageView) contentView.findViewById(R.id.close);
			close.setOnClickListener(new WeixinCloseClickListener(this));
			
			TextView bottom = (TextView) contentView.findViewById(R.id.about_weixin_bottom);
			bottom.setOnClickListener(new WeixinBottomClickListener(this));
		} else {
			this.weixinPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Works like showWeixinPopup, but uses the about_weibo layout and the Weibo listener classes.
	 */
	private void showWeiboPopup() {
		if (this.weiboPopup == null) {
			View contentView = View.inflate(this, R.layout.about_weibo, null);
			this.weiboPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			this.weiboPopup.setOutsideTouchable(true);
			this.weiboPopup.setAnimationStyle(android.R.style.Animation_Toast);
			this.weiboPopup.setTouchInterceptor(new WeiboPopupTouchListener(this));
			this.weiboPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			ImageView close = (ImageView) contentView.findViewById(R.id.close);
			close.setOnClickListener(new WeiboCloseClickListener(this));
			
			TextView bottom = (TextView) contentView.findViewById(R.id.about_weixin_bottom);
			bottom.setOnClickListener(new WeiboBottomClickListener(this));
		} else {
			this.weiboPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Returns true only when startActivity was reached for a non-empty package name taken from the
	 * SDK lookup. A null lookup leaves the result false, and any exception while resolving or
	 * starting the app is caught and also leaves it false.
	 */
	public boolean launchWeiboApp() {
		boolean result = false;
		
		ApiUtils.WeiboInfo weiboInfo = ApiUtils.a(this);
		if (weiboInfo != null) {
			try {
				String packageName = weiboInfo.a;
				if (!TextUtils.isEmpty(packageName)) {
					Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
					startActivity(launchIntent);
					result = true;
				}
			} catch (Exception e) {}
		}
		return result;
	}

	@Override
	public void onRequestResult(int result, int code, int requestId, Object response) {
		switch (code) {
		case 342:
			runOnUiThread(new RequestSuccessRunnable(this, result, response));
			break;
		case 343:
			runOnUiThread(new RequestFailRunnable(this, result, response));
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and the position just after the last task carry no task; every other position
		// maps to index position - 1. For example, with three tasks, positions 1 to 3 give indices
		// 0 to 2 and position 4 is ignored.
		if (position == 0 || position == taskInfos.size() + 1) {
			return;
		} else {
			
			PointTaskInfo info = taskInfos.get(position - 1);
			// The task id is logged as the analytics event value before dispatching on the type.
			MobclickAgent.onEvent(CollegeEarnActivity.this, "school_my_earn", info.getTaskid());
			switch (info.getTasktype()) {
			case TASK_REFRESH:
				
				// Ends this screen with result 519 and a refresh flag of true for the caller.
				Intent refreshIntent = new Intent();
				refreshIntent.putExtra("extra_college_refresh", true);
				setResult(519, refreshIntent);
				finish();
				break;
				
			case TASK_EDIT:
				Intent editIntent = new Intent();
				editIntent.setClass(CollegeEarnActivity.this,
						CollegeEditActivity.class);
				// Opened for result with request 2324; its result comes back through
				// onActivityResult.
				startActivityForResult(editIntent, 2324);
				break;

			case TASK_WEB_STORE:
				Intent intent0 = new Intent();
				intent0.setClass(CollegeEarnActivity.this, WebActivity.class);
				intent0.putExtra("url",
						"https://api.app.example/duiba/login.jsp");
				intent0.putExtra("title",
						getString(R.string.str_point_store));
				intent0.putExtra(
						"need_post", true);
				// Opened for result with request 280, with the store title and need_post set as
				// extras.
				startActivityForResult(intent0, 280);

				TrackUtils.logEvent(this, "school_channel_in", UserConfig.getInstance().getUserId(), "wjf", null, null, null);
				break;

			case TASK_ADD_SCORE:
				TrackUtils.logEvent(this, "school_channel_in", UserConfig.getInstance().getUserId(), "addscore", null, null, null);
				// Both score tasks log the same addscore event but end with different result
				// codes, 528 and 531, so the caller can tell them apart.
				this.setResult(528);
				this.finish();
				break;

			case TASK_ADD_SCORE_SHARE:
				TrackUtils.logEvent(this, "school_channel_in", UserConfig.getInstance().getUserId(), "addscore", null, null, null);
				this.setResult(531);
				this.finish();
				break;

			case TASK_SHARE:
				if (shareView != null) {
					// Does nothing if the share view was not found in the layout.
					shareView.show2();
				}
				break;
				
			case TASK_WEIXIN_GUIDE:
				this.showWeixinPopup();
				break;
				
			case TASK_WEIBO_GUIDE:
				this.showWeiboPopup();
				break;
			}

		}
	}

}
