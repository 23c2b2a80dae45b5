/*
 * Shows a paged, pull-to-refresh list of topics for one target user: the friends feed or the
 * favorites, chosen by the topic type in the launching intent. onCreate reads the type and target
 * id, then initViews wires the list, adapter and listeners and requests page 1. loadTopics builds
 * a request that uses the cid of the last loaded topic as a cursor and sends it through RPCClient.
 * The reply for request type 319 is handed to a runnable on the UI thread. The topics list is
 * shared by reference with NewTopicAdapter, so changes to it show only after notifyDataChanged,
 * and item taps are throttled and routed by content type.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FriendTopicActivity extends BaseActivity
implements AdapterView.OnItemClickListener, RPCClient.OnRequestListener {
	/**
	 * Content-type codes read from MyTopicInfo.getCtype in onItemClick: 100 and 400 open the web
	 * page, 101 and 202 the article section, and 201 the special section.
	 */
	private static final int CTYPE_WEB = 100;
	private static final int CTYPE_SECTION = 101;
	private static final int CTYPE_WEB_URL = 400;
	private static final int CTYPE_ARTICLE_SECTION = 201;
	private static final int CTYPE_SECTION_ALT = 202;
	private TextView backButton;
	private TextView noTopicText;
	private RelativeLayout emptyLayout;
	private TextView titleText;
	private NewTopicAdapter adapter;
	private RemoteImageCache imageCache;

	/**
	 * Time of the last accepted item tap in milliseconds; onItemClick drops any tap less than 750
	 * ms after it.
	 */
	private long lastClickTime = 0;
	
	/**
	 * Whose topics to load; when null, loadTopics uses the signed-in user's id instead.
	 */
	private String targetId;

	PullToRefreshListView topicListView;

	/**
	 * 每次加载的话题数
	 */
	private final int pageSize = 10;
	
	/**话题类型:
	 * 1是朋友圈，2是收藏
	 */
	private int topicType = 0;

	/**
	 * 话题数据
	 */
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();

	/**
	 * Last page requested, counted from 1; loadTopics sets it when a request is sent, and
	 * loadMoreIfNeeded compares it with the list size.
	 */
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_topic_activity);
		
		if (getIntent() != null) {
			// An absent int extra reads as 0, which matches neither branch in initViews and leaves
			// the layout's default title and empty text.
			topicType = getIntent().getExtras().getInt("extra_college_topictype");
			targetId = getIntent().getExtras().getString("college_targetid");
		}
		
		initViews();

	}

	private void initViews() {

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new FriendTopicFinishClickListener(this));

		// 设置无话题时显示的文字
		noTopicText = (TextView) findViewById(R.id.text_no_topic);
		
		// 更改标题文字
		titleText  = (TextView) findViewById(R.id.title);
		if (topicType == 1) {
			titleText.setText(R.string.str_friends_news);
			noTopicText.setText(R.string.friends_no_topic);
		} else if (topicType == 2) {
			titleText.setText(R.string.favorite_topic);
			noTopicText.setText(R.string.favorite_no_topic);
		}

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_topic_list);

		topicListView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		topicListView.getRefreshableView()
		.setVerticalScrollBarEnabled(false);
		// The empty layout takes the list's place whenever the adapter has no rows, showing the
		// no-topic text set above.
		topicListView.getRefreshableView().setEmptyView(emptyLayout);
		topicListView.getRefreshableView().setDivider(null);
		topicListView.getRefreshableView().setSelector(android.R.color.transparent);

		// The adapter holds this same topics list, so rows added to it appear after
		// notifyDataChanged; false keeps the delete and like actions on each row.
		adapter = new NewTopicAdapter(this, topics, false);
		imageCache = new RemoteImageCache(this,5,Common.SERVER_DIR,10);
		adapter.setRemoteImageCache(imageCache);
		topicListView.getRefreshableView().setAdapter(adapter);
		topicListView.getRefreshableView().setOnItemClickListener(this);
		topicListView.setOnRefreshListener(new FriendTopicRefreshListener(this));
		topicListView.setOnLastItemVisibleListener(new FriendTopicLoadMoreListener(this));
		// The first load is always page 1, so the header spinner shows.
		loadTopics(page);
	}

	/**
	 * 请求加载话题
	 * 
	 * @param pageIdx
	 */
	private void loadTopics(int pageIdx) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Page 1 is a refresh and shows the header spinner; any later page shows the footer
			// spinner.
			if (pageIdx == 1) {
				topicListView.showHeaderLoading();
			} else {
				topicListView.showFooterLoading();
			}

			// page changes only when a request is actually sent, so an offline attempt leaves it
			// at the last requested page.
			page = pageIdx;
			MyTopicsParam param = new MyTopicsParam(this);
	        param.setPagesize(pageSize);
	        if (targetId == null) {
	            param.setTargetid(UserConfig.getInstance().getUserId());
	        } else {
	            param.setTargetid(targetId);
	        }
	        // Later pages send the cid of the last topic already shown as a cursor. For example,
	        // the third page continues after the twentieth topic. A null or empty cid sends no
	        // cursor, and this branch relies on topics being non-empty, which loadNextPage keeps
	        // by falling back to page 1.
	        if(pageIdx != 1) {
	        	MyTopicInfo topicInfo = topics.get(topics.size() -1);
				if(topicInfo != null) {
					String preCid = topicInfo.getCid();
					if(preCid != null && preCid.length()>0) {
			        param.setPreid(preCid);
					}
				}
	        }
			// The viewer's id is sent apart from the target id, and the topic type goes out as the
			// flag that picks the friends feed or the favorites.
			param.setUserid(UserConfig.getInstance().getUserId());
	        param.setFlag(topicType);
			RPCClient.getInstance().requestMyTopics(param, this);
		} else {
			// Without a network nothing is requested; a pull refresh in progress is closed so its
			// spinner does not stay up.
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			if (topicListView != null && topicListView.isRefreshing()) {
				topicListView.onRefreshComplete();
			}
		}
	}

	// 供异步结果回调使用
	static void dispatchLoadResult(FriendTopicActivity activity, boolean success, boolean loadLatest) {
		activity.handleLoadResult(success, loadLatest);
	}

	/**
	 * On success, loadLatest reloads page 1 from the top; otherwise only the refresh spinner is
	 * closed. On failure it calls loadNextPage, which asks for page + 1, or page 1 while the list
	 * is still empty.
	 */
	void handleLoadResult(boolean success, boolean loadLatest) {
		if (success) {
			if (loadLatest) {
				refreshTopics();
			} else {
				if (topicListView != null) {
					topicListView.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}

	}


	/**
	 * Asks for more only when no refresh is running and the last page came back full. With
	 * pageSize 10 and page 2, at least 20 topics must be loaded, so a page of only 7 stops further
	 * paging.
	 */
	final void loadMoreIfNeeded() {
		if (topicListView != null && !topicListView.isRefreshing()) {
			if (topics.size() >= page * pageSize) {
				loadNextPage();
			}
		}
	}
	private void refreshTopics() {
		if (topicListView != null) {
			// Scrolls to the first row before reloading page 1.
			topicListView.getRefreshableView().setSelection(0);
		}
		loadTopics(1);
	}

	private void loadNextPage() {
		loadTopics(topics.isEmpty() ? 1 : page + 1);
	}

	final void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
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
	
	private void openWebPage(String cid, int ctype, String url) {
		Intent intent = new Intent(this, CollegeWebActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        intent.putExtra("url", url);
        // Each target screen is started with its own request code: 2306 for the web page, 2307 for
        // the article section and 2327 for the special section.
        startActivityForResult(intent, 2306);
	}
	
	private void openArticleSection(String cid, int ctype) {
		Intent intent = new Intent();
        intent.setClass(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        startActivityForResult(intent, 2307);
	}
	
	private void openSpecialSection(String cid, int ctype) {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		startActivityForResult(intent, 2327);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps within 750 ms of the last accepted one are dropped. Taps at 1000 and 1500 ms open
        // one screen, and a third tap at 1800 ms is accepted because 800 ms have passed since
        // 1000.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if (timeInMillis - lastClickTime >= 750) {
            lastClickTime = timeInMillis;
        } else {
            return;
        }
		MyTopicInfo topic = (MyTopicInfo) parent.getItemAtPosition(position);
        // A null item ends the tap after it has already reset the throttle clock.
        if (topic == null) {
            return;
        }
        
        // Each accepted tap is logged with the viewer id and the topic's cid and title before any
        // screen opens.
        TrackUtils.logEvent(this,
                "school_topic_in",
                UserConfig.getInstance().getUserId(),
                "user-mine", topic.getCid(), topic.getTitle(), null);
        
        // Content types not listed here are still logged above but open nothing.
        switch (topic.getCtype()) {
        case CTYPE_WEB :
        case CTYPE_WEB_URL:
            openWebPage(topic.getCid(), topic.getCtype(), topic.getUrl());
            break;
        case CTYPE_SECTION_ALT :
        case CTYPE_SECTION :
            openArticleSection(topic.getCid(), topic.getCtype());
            break;
        case CTYPE_ARTICLE_SECTION:
        	openSpecialSection(topic.getCid(), topic.getCtype());
        default:
        	break;
        }
	}

	@Override
	public void onRequestResult(int status, int reqType, int rspType, Object result) {
		// Only request type 319 is handled; runOnUiThread passes its status and result to a
		// runnable that runs on the UI thread.
		switch (reqType) {
		case 319: {
			runOnUiThread(new FriendTopicsResultRunnable(this,status, result));
		}
		break;
		default:
			break;
		}
	}
}
