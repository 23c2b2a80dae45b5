/*
 * Lets the user pick a feedback type and send a message, then records the server's answer in the
 * chat log file that FeedbackActivity reads. sendFeedback keeps the request's sequence id in
 * pendingRequestId. onRequestResult acts only on a result carrying that id: it builds an entry
 * from the returned FeedbackInfo, appends it to the file, and finishes with RESULT_OK so
 * FeedbackActivity reloads the chat. messageLog starts empty and holds only the lines written
 * while this screen is open, not the whole file.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FeedBackParam;
import com.velbevik.show.server.data.FeedBackRes;
import com.velbevik.show.server.data.FeedbackInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackSendActivity extends BaseActivity implements RPCClient.OnRequestListener {
	private static final String TAG = FeedbackSendActivity.class.getSimpleName();
	
	/**
	 * Id of the progress dialog built in onCreateDialog. It is removed on every request result.
	 */
	private static final int DIALOG_SENDING		= -100;
	
	private	static final int	MAX_LOG_SIZE	= 50;
	
	private int	pendingRequestId;
	
	private List<String> messageLog = new ArrayList<String>();
	
	
	TextView	adviceView;
	TextView	badView;
	TextView	goodView;
	TextView	normalView;
	
	ImageView	tipIcon;
	TextView	tipText;
	
	
	EditText	messageEdit;
	
	/**
	 * The selected value is sent as the request's FType. feedbackType starts as TYPE_GOOD, but
	 * initViews switches it to TYPE_NORMAL through selectNormalType.
	 */
	private static final int TYPE_NORMAL	= -1;
	private static final int TYPE_BAD		= 0;
	private static final int TYPE_ADVICE	= 1;
	private static final int TYPE_GOOD		= 2;
	private static final int TYPE_OTHER		= 3;
	
	int	feedbackType 	= TYPE_GOOD;
	
	String	customerName;
	private String	logFileName;
	private String autoPmName;
	
	@Override
	public void	onCreate(Bundle	savedInstanceState)	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.feedback_send);
			
			logFileName = getString(R.string.feedback_chat_log_file_name);
			customerName = getString(R.string.feedback_customer);
			autoPmName = getString(R.string.feedback_auto_pm);
			
			initViews();
			
			if (getIntent().getBooleanExtra("is_from_detect", false)) {
				// Arriving from detection preselects the bad type.
				selectBadType(badView);
			}
		}
	}
	
	/**
	 * Marks the given view as selected and clears the advice, good and normal buttons. Only the
	 * bad type is stored, whichever view is passed in.
	 */
	final	void	selectBadType(View	view)	{
		view.setSelected(true);
		adviceView.setSelected(false);
		goodView.setSelected(false);
		normalView.setSelected(false);
		
		tipIcon.setImageResource(R.drawable.ic_feedback_bad);
		tipText.setText(R.string.feedback_bad_tip);
		
		feedbackType = TYPE_BAD;
	}
	
	/**
	 * Changes only the tip and feedbackType. The selected state of the buttons is left as it was.
	 */
	final void selectNormalType() {
		tipIcon.setImageResource(R.drawable.ic_feedback_normal);
		tipText.setText(R.string.feedback_normal_tip);
		
		feedbackType = TYPE_NORMAL;
	}
	
	@Override
    public void	onDestroy()	{
		super.onDestroy();
	}
	
	@Override
	public void onRequestResult(int	result, int requestCode, int sequenceCode, Object responseData) {
		// The dialog is removed for every result, even one that the id check below then ignores.
		removeDialog(DIALOG_SENDING);
		// Results for any other sequence id are dropped. Resetting to -1 also drops a second
		// result with the same id. Example: after sendFeedback returns 7, a result with sequence 6
		// only closes the dialog.
		if (result != 0 && pendingRequestId == sequenceCode) {
			pendingRequestId = -1;
			if (result == 200) {
				if (requestCode == 200) {
					FeedBackRes feedBackRes = (FeedBackRes) responseData;
					FeedbackInfo info = feedBackRes.getPMMessage();
					RPCClient.getInstance();
					info.setUrl(RPCClient.convertUrl(info.getUrl()));
					
					String pmName = getString(R.string.feedback_pm);
					boolean isAuto = false;
					// An auto answer uses the auto PM name and sets the reply flag, so the chat
					// can show yes and no buttons for it when it is the last graphic item.
					if (feedBackRes.getAuto() == 1) {
						pmName = getString(R.string.feedback_auto_pm);
						isAuto = true;
					}
					
					addFeedbackInfo(pmName, true, info, isAuto);
					// FeedbackActivity treats RESULT_OK for its request as the signal to reload
					// the log.
					setResult(RESULT_OK);
					finish();
				}
			} else {
				runOnUiThread(new FeedbackSendErrorRunnable(this));
			}
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch(id) {
		case DIALOG_SENDING:
			ProgressDialog progress =	new ProgressDialog(this);
			dialog = progress;
			progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress.setMessage(getString(R.string.sharing));
			progress.setIndeterminate(true);
			// The dialog can be cancelled with back but not by touching outside it. Cancelling
			// goes to SendCancelListener.
			progress.setCancelable(true);
			progress.setCanceledOnTouchOutside(false);
			progress.setOnCancelListener(new SendCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
	
	private	void	initViews()	{
		((TextView)findViewById(R.id.title)).setText(getString(R.string.feedback));
		
		((TextView)findViewById(R.id.btn_back)).setOnClickListener(new FeedbackSendBackClickListener(this));
		
		((TextView)findViewById(R.id.btn_send)).setOnClickListener(new SendClickListener(this));
		
		tipIcon = ((ImageView)findViewById(R.id.feedback_tip_icon));
		tipText = ((TextView)findViewById(R.id.feedback_tip));
		
		adviceView = ((TextView)findViewById(R.id.btn_advice));
		adviceView.setOnClickListener(new AdviceClickListener(this));
		
		badView = ((TextView)findViewById(R.id.btn_bad));
		badView.setOnClickListener(new BadClickListener(this));
		
		goodView = ((TextView)findViewById(R.id.btn_good));
		goodView.setOnClickListener(new GoodClickListener(this));
		
		normalView = ((TextView)findViewById(R.id.btn_normal));
		normalView.setOnClickListener(new NormalClickListener(this));
		
		// Sets the starting type, replacing the TYPE_GOOD default.
		selectNormalType();
		
		messageEdit = (EditText)findViewById(R.id.edt_feedback_message);
	}
	
	/**
	 * Writes a message to messageLog and the file only. No list here displays it.
	 */
	final void addMessage(String name, boolean msgType, String text, boolean hasReply) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(name);
		entity.setMsgType(msgType);
		entity.setText(text);
		entity.buildChatLog();
		entity.setReplyType(hasReply);
		
		messageLog.add(entity.getChatLog());
		appendLog(entity.getChatLog());
	}
	
	private void addFeedbackInfo(String name, boolean msgType, FeedbackInfo feedbackInfo, boolean hasReply) {
		ChatMsgEntity entity = new ChatMsgEntity(customerName);
		entity.setAutoPmName(autoPmName);
		entity.setDate(Common.getDate());
		entity.setName(name);
		entity.setMsgType(msgType);
		entity.setReplyType(hasReply);
		entity.setText(feedbackInfo.getDescription());
		entity.setmType(feedbackInfo.getType());
		if (feedbackInfo.getUrl() != null && !feedbackInfo.getUrl().isEmpty()) {
			entity.setUrl(feedbackInfo.getUrl());
		}
		if (feedbackInfo.getPic() != null && !feedbackInfo.getPic().isEmpty()) {
			entity.setPic(feedbackInfo.getPic());
		}
		if (feedbackInfo.getTitle() != null && !feedbackInfo.getTitle().isEmpty()) {
			entity.setTitle(feedbackInfo.getTitle());
		}
		entity.buildChatLog();
		messageLog.add(entity.getChatLog());
		appendLog(entity.getChatLog());
	}
	
	private void appendLog(String str) {
		try {
			// messageLog already holds the new line, so the trim starts once 51 lines have been
			// written in this screen.
			if (messageLog.size() > MAX_LOG_SIZE) {
				trimLog();
			} else {
				// line breaks are escaped so that each message takes one line in the log file
				str = str.replace("\n", "$%&*");
				// Drops the last four characters. Example: "hi\n" becomes "hi$%&*" and then "hi".
				// The added line break and println each end a line.
				str = str.substring(0, str.length() - 4);
				str = str + "\n";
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
	
	private void trimLog() {
		// Removes only the oldest entry, then deletes the file and rewrites it from messageLog
		// alone.
		messageLog.remove(0);
		try {
			deleteFile(logFileName);
			FileOutputStream out = openFileOutput(logFileName, Context.MODE_APPEND);
			PrintStream printer = new PrintStream(out);
			for (String line : messageLog) {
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
	
	final void cancelRequest() {
		RPCClient.getInstance().cancelRequest(pendingRequestId);
		// Clearing the id makes the check in onRequestResult ignore any late result for the
		// cancelled request.
		pendingRequestId = -1;
	}
	
	/**
	 * Sends the selected feedbackType, the text, mType 0 and CPU info. The returned sequence id is
	 * kept for matching the response.
	 */
	final void sendFeedback(String content) {
		FeedBackParam request = new FeedBackParam(this);
		request.setFType(feedbackType);
		request.setF(content);
		request.setMType(0);
		request.setCpu(Common.getArmInfo());
		pendingRequestId = RPCClient.getInstance().sendRequest(request, this);
	}
}
