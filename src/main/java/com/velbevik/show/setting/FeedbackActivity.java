/*
 * Shows the feedback chat. The messages are rebuilt from a log file in app storage, followed by
 * replies fetched from the server. onCreate sets up the views, seeds a greeting, loads the log,
 * attaches a ChatMsgViewAdapter over the shared entities list, and requests replies when the
 * network is up; onResume requests them again. Replies arrive in onRequestResult, are added to
 * entities and logLines, and are appended to the file; the list is then refreshed on the UI
 * thread. logLines mirrors the file's lines and is used to rewrite the file when it grows past
 * MAX_LOG_SIZE.
 */
package com.velbevik.show.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AutoReplyNotifyParam;
import com.velbevik.show.server.data.AutoReplyNotifyRes;
import com.velbevik.show.server.data.PMMessages;
import com.velbevik.show.server.data.PMReplyListParam;
import com.velbevik.show.server.data.PMReplyListRes;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements RPCClient.OnRequestListener, ChatMsgViewAdapter.OnUserReplyListener {
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	/**
	 * Caps logLines through trimLog, and caps entities inside addMessage.
	 */
	private static final int MAX_LOG_SIZE = 50;
	private ChatMsgViewAdapter	adapter;

	private ListView	listView;	
	
	private	TextView	talkView;
	private TextView	customIssueView;
	private TextView	updateNowView;
	private TextView	knowView;
	
	/**
	 * Shared by reference with the adapter. Adding here and then calling notifyDataSetChanged is
	 * how new messages reach the list.
	 */
	private List<ChatMsgEntity>	entities;
	/**
	 * Holds the raw text of each log line, so the file can be rewritten from memory when trimmed.
	 */
	private List<String> logLines;
	private String	logFileName;
	private String customerName;
	private String autoPmName;
	
	private	Handler	handler;
	
	Context	context;
	
	LinearLayout versionUpdateTip;
	
	UpdateResponse updateResponse;
	
	@Override
	public void	onCreate(Bundle	savedInstanceState)	{
		super.onCreate(savedInstanceState);
		// When recreated from saved state, the screen finishes with result 513 instead of
		// rebuilding, so no chat state has to survive recreation.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.feedback);
			
			handler = new Handler();
			
			// Must be set before initChatList, which reads strings through context.
			context = this;
			
			// FeedbackSendActivity reads the same string resource for its file name, so both
			// screens use one log file.
			logFileName = context.getString(R.string.feedback_chat_log_file_name);
			customerName = context.getString(R.string.feedback_customer);
			autoPmName = getString(R.string.feedback_auto_pm);
			
			entities = new ArrayList<ChatMsgEntity>();
			logLines = new ArrayList<String>();
			// initViews must run first, because initChatList uses listView.
			initViews();
			initChatList();
			markFeedbackRead();
			
			// The send screen is started with request code 264. Its RESULT_OK makes
			// onActivityResult reload the chat from the file.
			if (getIntent().getBooleanExtra("is_from_detect", false)) {
				Intent intent = new Intent(FeedbackActivity.this, FeedbackSendActivity.class);
				intent.putExtra("is_from_detect", true);
				startActivityForResult(intent, 264);
			}
			
			checkUpdate();
		}
	}
	
	private void checkUpdate() {
		// The automatic popup is turned off, and the check result goes to UpdateCheckListener.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This also runs right after onCreate, so on a first start with network loadReplyList is
		// called both from initChatList and from here.
		loadReplyList();
	}
	
	private void markFeedbackRead() {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_feedback_new", false).commit();
	}
	
	private void initChatList() {
		// logLines was just created in onCreate and is empty, so the greeting is placed first,
		// before the loaded log. With writeLog false the greeting goes into both lists but not
		// into the file.
		if (logLines.size() == 0) {
			addMessage(context.getString(R.string.feedback_pm), true, context.getString(R.string.feedback_first_message), false, false);
		}
		loadLogFile();
		adapter = new ChatMsgViewAdapter(this, entities);
		adapter.setOnUserReplyListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is visible.
		listView.setSelection(listView.getCount() - 1);
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			// With no network, the network settings are shown (passing 12) and no reply request is
			// sent here.
			CommonUtils.showNetworkSettings(this, 12);
		} else {
			loadReplyList();
		}
	}
	
	private void resetChatLog() {
		// Both lists are emptied before the greeting and the file are reloaded, so messages that
		// the send screen appended are read without duplicating the existing ones.
		if (entities != null) entities.clear();
		if (logLines != null) logLines.clear();
		addMessage(context.getString(R.string.feedback_pm), true, context.getString(R.string.feedback_first_message), false, false);
		loadLogFile();
	}
	
	@Override
    public void	onDestroy()	{
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 264 is the request code used when starting FeedbackSendActivity.
		if (requestCode == 264 && resultCode == Activity.RESULT_OK) {
			resetChatLog();
			refreshChat();
		}
		
		// Any result for request code 2305 finishes this screen with result 513.
		if (requestCode == 2305) {
			setResult(513);
			finish();
		}
	}
	
	private void	initViews()	{
		listView = (ListView)findViewById(R.id.listview);
		
		((TextView)findViewById(R.id.title)).setText(getString(R.string.feedback));
		
		((TextView)findViewById(R.id.btn_back)).setOnClickListener(new FeedbackBackClickListener(this));
		
		talkView = (TextView)findViewById(R.id.btn_talk);
		talkView.setOnClickListener(new TalkClickListener(this));
		
		customIssueView = (TextView)findViewById(R.id.custom_issue);
		customIssueView.setOnClickListener(new CustomIssueClickListener(this));
		
		updateNowView = (TextView)findViewById(R.id.update_now);
		updateNowView.setOnClickListener(new UpdateNowClickListener(this));
		
		knowView = (TextView) findViewById(R.id.i_know);
		// ORs in the underline flag so that the paint's other flags are kept.
		knowView.getPaint().setFlags(knowView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		knowView.setOnClickListener(new UpdateTipCloseClickListener(this));
		
		versionUpdateTip = (LinearLayout) findViewById(R.id.version_update_tip);
	}

	/**
	 * Touches the list view, so it must run on the UI thread.
	 */
	final void refreshChat() {
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}
	
	private void loadReplyList() {
		// The response comes back through onRequestResult.
		PMReplyListParam request = new PMReplyListParam(this);
		RPCClient.getInstance().sendRequest(request, this);
	}
	
	/**
	 * Synchronized so an append and a trim do not interleave on the
	 * file; trimLog is only called from here, under the same lock.
	 */
	private synchronized void appendLog(String str) {
		try {
			// Callers add to logLines before calling this. Past 50 lines the new line is not
			// appended; trimLog drops the oldest entries and rewrites the file, which includes the
			// new line.
			if (logLines.size() > MAX_LOG_SIZE) {
				trimLog();
			} else {
				FileOutputStream out = openFileOutput(logFileName, Context.MODE_APPEND);
				PrintStream printer = new PrintStream(out);
				printer.println(str);
				printer.close();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes and rewrites the whole file from logLines. The oldest entries, the greeting first,
	 * are dropped until logLines is back at MAX_LOG_SIZE.
	 */
	private void trimLog() {
		while (logLines.size() > MAX_LOG_SIZE) {
			logLines.remove(0);
		}
		try {
			deleteFile(logFileName);
			FileOutputStream out = openFileOutput(logFileName, Context.MODE_APPEND);
			PrintStream printer = new PrintStream(out);
			for (String line : logLines) {
				printer.println(line);
			}
			printer.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each stored line is one message. A missing file makes FileReader throw, which is caught, so
	 * nothing is loaded. Entities failing parseChatLog() are skipped in both lists.
	 */
	private void loadLogFile() {
		try {
			// openFileOutput writes into getFilesDir(), so this path points at the same file that
			// appendLog and trimLog write.
			BufferedReader reader = new BufferedReader(new FileReader(getFilesDir().getAbsolutePath() + "/" + logFileName));
			String str = "";
			while ((str = reader.readLine()) != null) {
				StringBuilder builder = new StringBuilder();
				// line breaks inside a message are stored as "$%&*" in the log file
				String text = str.replace("$%&*", "\n");
				// The entity gets the unescaped text plus a trailing line break, and parseChatLog
				// then fills its fields from that text.
				ChatMsgEntity entity = new ChatMsgEntity(customerName, builder.append(text).append("\n").toString());
				entity.setAutoPmName(autoPmName);
				if (entity.parseChatLog()) {
					entities.add(entity);
					// The raw, still-escaped line is stored, so trimLog rewrites the file in the
					// form it was read.
					logLines.add(str);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With writeLog false the message stays in memory only. entities drops its oldest item once it
	 * passes MAX_LOG_SIZE, while logLines is trimmed only through appendLog.
	 */
	private void addMessage(String name, boolean msgType, String text, boolean hasReply, boolean writeLog) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(name);
		entity.setMsgType(msgType);
		entity.setReplyType(hasReply);
		entity.setText(text);
		entity.buildChatLog();
		entities.add(entity);
		if (entities.size() > MAX_LOG_SIZE) {
			entities.remove(0);
		}
		
		logLines.add(entity.getChatLog());
		
		if (writeLog) {
			appendLog(entity.getChatLog());
		}
	}
	
	/**
	 * Builds an incoming entity from a server message. Null or empty url, pic and title are left
	 * unset. Every call also appends the entry to the file. Unlike addMessage, this method does
	 * not cap entities.
	 */
	private void addPmMessage(String name, boolean msgType, PMMessages pm, boolean hasReply) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(name);
		entity.setMsgType(msgType);
		entity.setReplyType(hasReply);
		entity.setText(pm.getDescription());
		entity.setmType(pm.getMtype());
		if (pm.getUrl() != null && !pm.getUrl().isEmpty()) {
			entity.setUrl(pm.getUrl());
		}
		if (pm.getPic() != null && !pm.getPic().isEmpty()) {
			entity.setPic(pm.getPic());
		}
		if (pm.getTitle() != null && !pm.getTitle().isEmpty()) {
			entity.setTitle(pm.getTitle());
		}
		entity.buildChatLog();
		logLines.add(entity.getChatLog());
		entities.add(entity);
		appendLog(entity.getChatLog());
	}
	
	@Override
	public void onRequestResult(int result, int requestCode, int sequenceCode, Object responseData) {
		// A result of 0 is ignored. 200 is handled by request code, and any other nonzero result
		// posts FeedbackErrorRunnable through handler.
		if (result != 0) {
			if (result == 200) {
				if (requestCode == 199) {
					PMReplyListRes pmReplyListRes = (PMReplyListRes) responseData;
					if (pmReplyListRes != null) {
						if (pmReplyListRes.getCode() == 1) {
							// Each message is added and logged on its own, and a refresh runnable
							// is queued for each one.
							for(PMMessages pm : pmReplyListRes.getLists()) {
								RPCClient.getInstance();
								// The url is converted before the entity is built, so the log
								// stores the converted form.
								pm.setUrl(RPCClient.convertUrl(pm.getUrl()));
								addPmMessage(context.getString(R.string.feedback_pm), true, pm, false);
								runOnUiThread(new ChatListRefreshRunnable(this));
							}
						}
					}
				}
				if (requestCode == 198) {
					// A successful response adds its message text as an incoming entry and writes
					// it to the log.
					AutoReplyNotifyRes pmReplyListRes = (AutoReplyNotifyRes) responseData;
					if (pmReplyListRes != null) {
						if (pmReplyListRes.getCode() == 1) {
							String message = pmReplyListRes.getMessage();
							addMessage(context.getString(R.string.feedback_pm), true, message, false, true);
							runOnUiThread(new AutoReplyRefreshRunnable(this));
						}
					}
				}
			} else {
				handler.post(new FeedbackErrorRunnable(this));
			}
		}
	}

	@Override
	public void onSolved() {
		// Sends solved = 1. onUnsolved sends 0.
		sendAutoReply(1);
	}

	@Override
	public void onUnsolved() {
		sendAutoReply(0);
	}
	
	@Override
	public void openLink(String url, String title) {
		// A null or empty url does nothing. title is trimmed, so it must not be null when url is
		// set.
		if (url != null && url.length() != 0) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("need_post", false);
			intent.putExtra("url", url);
			intent.putExtra("title", title.trim());
			startActivityForResult(intent, 280);
		}
	}
	
	private void sendAutoReply(int solved) {
		AutoReplyNotifyParam request = new AutoReplyNotifyParam(this);
		request.setSolved(solved);
		RPCClient.getInstance().sendRequest(request, this);
	}
	
	final void setDialogListener() {
		// Registers the dialog listener for the update check.
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
	}
	
	final void setDownloadListener() {
		// Registers the download listener for the update download.
		UmengUpdateAgent.setDownloadListener(new UpdateDownloadListener(this));
	}
	
	long lastClickTime = 0;
	
	PopupWindow downloadPopup = null;
	
	ProgressBar downloadProgress;
	TextView downloadProgressText;
	
	protected void initDownloadPopup() {
		// Built only on the first call. Later calls reuse the same popup, progress bar and text
		// view.
		if (downloadPopup == null) {
			View view = View.inflate(this, R.layout.pop_download, null);
			int width = WindowManager.LayoutParams.MATCH_PARENT;
			int height = WindowManager.LayoutParams.MATCH_PARENT;
			// Full-screen and focusable. The touch interceptor receives touches before the popup
			// does.
			downloadPopup = new PopupWindow(view, width, height, true);
			downloadPopup.setOutsideTouchable(true);
			downloadPopup.setAnimationStyle(android.R.style.Animation_Toast);
			downloadPopup.setTouchInterceptor(new DownloadPopupTouchInterceptor(this));
			downloadProgress = ((ProgressBar) view.findViewById(R.id.download_progressbar));
			downloadProgressText = ((TextView) view.findViewById(R.id.download_progressbar_text));
			View hideButton = view.findViewById(R.id.hide_download_button);
			hideButton.setOnClickListener(new HideDownloadClickListener(this));
		}
	}
}
