/*
 * Chat screen with one user. onCreate reads the nickname extra for the title, then initViews wires
 * a pull-to-refresh list to a UserChatAdapter that uses a RemoteImageCache, and attaches listeners
 * to the back, more, emoji, input and send views. Refresh outcomes come back through
 * handleRefreshResult, and focusInput and hideInput show or hide the keyboard over the input
 * field.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.widget.PullToRefreshListView;

public class UserChatActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private String nickName;

	private TextView backButton;
	private TextView titleView;
	private ImageView moreButton;
	private PullToRefreshListView listView;

	private ImageView emojiButton;
	private EditText inputEdit;
	private TextView sendButton;
	private UserChatAdapter chatAdapter;
	private RemoteImageCache imageCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_chat_activity);
		Intent intent = getIntent();
		// When the extra is absent, the title keeps its layout text.
		if (null != intent) {
			nickName = intent.getStringExtra("college_nick_name");
		}

		initViews();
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
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		finish();
		// This is called right after finish() so that closing uses the slide animations instead of
		// the default transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		if (null != nickName) {
			titleView.setText(nickName);
		}
		moreButton = (ImageView) findViewById(R.id.more);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// A transparent selector keeps tapped rows from being highlighted.
		listView.getRefreshableView().setSelector(
				android.R.color.transparent);
		listView.getRefreshableView().setDividerHeight(ScaleUtils.scale(20));
		listView.getRefreshableView().setDivider(null);
		chatAdapter = new UserChatAdapter(this);
		imageCache = new RemoteImageCache(this,
				5, Common.SERVER_DIR,
				10);
		chatAdapter.setRemoteImageCache(imageCache);
		listView.getRefreshableView().setAdapter(chatAdapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setOnRefreshListener(new UserChatRefreshListener(this));
		listView.setOnLastItemVisibleListener(new UserChatLastItemListener(this));

		emojiButton = (ImageView) findViewById(R.id.emoj);
		inputEdit = (EditText) findViewById(R.id.text_edit);
		sendButton = (TextView) findViewById(R.id.send);

	    backButton.setOnClickListener(new UserChatBackClickListener(this));
		moreButton.setOnClickListener(new UserChatNoOpClickListener(this));

		emojiButton
				.setOnClickListener(new UserChatNoOpClickListenerB(this));
		inputEdit.setOnClickListener(new UserChatRetryClickListener(this));

		sendButton.setOnClickListener(new UserChatNoOpClickListenerC(this));
	}

	private void clearPending() {
	}

	// 根据加载结果更新列表
	final void handleRefreshResult(boolean success, boolean result) {
		// There are three cases. Success with a true result jumps to the first row. Success with a
		// false result only ends the refresh indicator. Failure goes to clearPending.
		if (success) {
			if (result) {
				scrollToTop();
			} else if (listView != null) {
				listView.onRefreshComplete();
			}
		} else {
			clearPending();
		}
	}

	final void checkRefreshing() {
		if (listView != null) {
			if (listView.isRefreshing()) {
				// noop
			}
		}
	}

	/**
	 * Selecting position 0 brings the list back to its first row.
	 */
	private void scrollToTop() {
		if (listView != null) {
			listView.getRefreshableView().setSelection(0);
		}
	}

	// 弹出输入法
	final void focusInput() {
		// Focusability is turned back on first because hideInput turns it off, and requestFocus
		// fails on a view that cannot take focus. Only then is the soft keyboard asked to show for
		// the field.
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.showSoftInput(inputEdit, 0);
	}

	// 隐藏输入法
	private void hideInput() {
		// isActive() checks that the input method is in use before hiding. The field is then made
		// unfocusable so it does not take focus back until focusInput restores it.
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (manager != null && manager.isActive()) {
			manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			inputEdit.setFocusable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}
}
