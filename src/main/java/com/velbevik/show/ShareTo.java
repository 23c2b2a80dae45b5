/*
 * Screen for writing a post to one social network, chosen by the "tag" extra, with a thumbnail of
 * the image at coverpath. setupViews prefills the editor from the recommend flag, the tag and any
 * supplied description and URL. For "sina" with a network and not from college, it instead asks
 * the server for text (action 1001) behind a progress dialog; the reply comes back through
 * onRequestResult and is run on the UI thread. Sending checks the network, shows the sharing
 * dialog and passes the text and cover path to Share. The OAuth and share callbacks post their
 * follow-up work to the handler; a completed share returns result 769.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ActionResourceParam;
import com.velbevik.show.server.data.ShareToRes;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.sns.ShareRequestListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

import java.io.IOException;

public class ShareTo extends BaseActivity implements RPCClient.OnRequestListener,
        ShareOauthListener, ShareRequestListener {

	private final static String TAG = ShareTo.class.getSimpleName();

	EditText contentEdit;
	ImageView clearButton;
	private ImageView thumbView;
	TextView textCountView;

	private String coverPath;
	private String tag;
	/**
	 * Decoded from coverPath in setupViews and recycled in onDestroy.
	 */
	private Bitmap thumbBitmap = null;

	private ProgressDialog progressDialog;

	private boolean isFromRecommend = false;
	private boolean isFromCollege = false;

	private Share share;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread
	 * whichever thread delivers a callback.
	 */
	private Handler handler;

	/*
	 * 消息提示常量
	 */
	private static final int DIALOG_SHARING = -100;

	/*
	 * 分享到响应的结果集合
	 */
	ShareToRes shareToRes;

	// 最大文本字符个数
	int maxTextCount = 0;
	String contentText = "";
	String shareDescription;

	String shareUrl;

	/**
	 * Action id sent with ActionResourceParam when prefilled text is requested from the server.
	 */
	private static final int ACTION_ID_SHARE_CONTENT = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance reports 513 and closes, matching the other activities.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}

		setContentView(R.layout.share_to);
		share = Share.getInstance(getApplicationContext());
		handler = new Handler();

		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		coverPath = intent.getStringExtra("coverpath");
		isFromRecommend = intent.getBooleanExtra("is_from_recommend", false);
		isFromCollege = intent.getBooleanExtra("is_from_college", false);
		shareDescription = intent.getStringExtra("share_description");
		shareUrl = intent.getStringExtra("share_url");
		// The shareto_text_count string must hold a plain integer, otherwise parseInt throws
		// during creation.
		maxTextCount = Integer.parseInt(getString(R.string.shareto_text_count));

		// This order fixes the indices in shareToRes: 0 sina, 1 tencent, 2 qzone, 3 renren, as
		// setSnsButtonStates relies on.
		String[] mShareList = {
				getString(R.string.sns_sina),
				getString(R.string.sns_tencent),
				getString(R.string.sns_qzone),
				getString(R.string.sns_renren)};

		shareToRes = new ShareToRes(mShareList);

		setupViews();
	}

	@Override
	public void onDestroy() {
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
	}

    private void setupViews() {
        TextView barTitle = (TextView) findViewById(R.id.title);
        if (isFromRecommend) {
            barTitle.setText(getString(R.string.recommend));
        } else {
            barTitle.setText(getString(R.string.shareto_title));
        }

        // 设置返回按钮监听
        TextView closeButton = (TextView) findViewById(R.id.btn_back);
        closeButton.setOnClickListener(new ShareToCloseClickListener(this));

        // 设置确定按钮监听
        TextView okButton = (TextView) findViewById(R.id.share_to_send_btn);
        okButton.setOnClickListener(new ShareToHideKeyboardClickListener(this));

        textCountView = (TextView) findViewById(R.id.shareto_text_count);
        // The counter starts at "0/" followed by maxTextCount, for example "0/140" if the resource
        // holds 140.
        textCountView.setText("0" + "/" + maxTextCount);

        contentEdit = (EditText) findViewById(R.id.shareto_edit);
        contentEdit.addTextChangedListener(new ShareToTextWatcher(this));

        Intent intent = getIntent();
        // The tag extra must be present, because equals is called on it directly.
        String tag = intent.getStringExtra("tag");
        if (isFromRecommend) {
            if (tag.equals("qzone")) {
                StringBuffer sb = new StringBuffer(
                        getString(R.string.recommend_content_qzone)).append('\t');
                contentEdit.setText(sb);
            } else if (tag.equals("sina")) {
                StringBuffer sb = new StringBuffer(
                        getString(R.string.recommend_content_sina)).append('\t');
                contentEdit.setText(sb);
            } else {
                StringBuffer sb = new StringBuffer(
                        getString(R.string.recommend_content_default)).append('\t');
                contentEdit.setText(sb);
            }
        } else {
            if (tag.equals("qzone")) {
                if (shareDescription != null && shareDescription.length() > 0) {
                    StringBuffer sb = new StringBuffer(shareDescription);
                    // The URL is appended right after the description with no separator:
                    // description "A" and URL "B" give "AB" followed by a tab.
                    if (shareUrl != null && shareUrl.length() > 0) {
                        sb.append(shareUrl);
                    }
                    sb.append('\t');

                    contentEdit.setText(sb);
                } else {
                    StringBuffer sb = new StringBuffer(
                            getString(R.string.share_content_qzone)).append('\t');
                    contentEdit.setText(sb);
                }
            } else if (tag.equals("sina")) {
                boolean isNetworkConnected = false;
                // From college, or offline, the local description or default text is used instead
                // of a server request.
                if (NetworkUtils.isNetworkAvailable(this) && !isFromCollege) {
                    isNetworkConnected = true;
                }

                if (isNetworkConnected) {
                    // The editor is not filled here; the text arrives later through
                    // onRequestResult.
                    requestResource(ACTION_ID_SHARE_CONTENT);
                } else {
                    if (shareDescription != null && shareDescription.length() > 0) {
                        StringBuffer sb = new StringBuffer(shareDescription);
                        if (shareUrl != null && shareUrl.length() > 0) {
                            sb.append(shareUrl);
                        }
                        sb.append('\t');

                        contentEdit.setText(sb);
                    } else {
                        StringBuffer sb = new StringBuffer(
                                getString(R.string.share_content_sina)).append('\t');
                        contentEdit.setText(sb);
                    }
                }
            } else {
                StringBuffer sb = new StringBuffer(
                        getString(R.string.share_content_default)).append('\t');
                contentEdit.setText(sb);
            }
        }

        // 始终设置选择点于结尾
        contentEdit.setSelection(contentEdit.getText().toString().length());

        clearButton = (ImageView) findViewById(R.id.shareto_edit_clear);
        clearButton.setOnClickListener(new ShareToClearTextClickListener(this));

        ImageView frame = (ImageView) findViewById(R.id.shareto_frame);
        frame.setVisibility(isFromRecommend ? View.GONE : View.VISIBLE);
        thumbView = (ImageView) findViewById(R.id.shareto_thumb);
        // The recommend case shows a fixed drawable. Otherwise coverPath is decoded, and if it is
        // null or unreadable, decodeFile returns null and the thumbnail is left empty.
        if (isFromRecommend) {
            thumbView.setImageResource(R.drawable.recommend_display);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            thumbBitmap = BitmapFactory.decodeFile(coverPath, opts);
            thumbView.setImageBitmap(thumbBitmap);
        }

        // 设置各种按钮的对应状态
        setSnsButtonStates(tag);
    }

	/**
	 * Any earlier progress dialog is replaced; the reply is delivered to this activity's
	 * onRequestResult.
	 */
	private void requestResource(int type) {
		showProgressDialog();
		ActionResourceParam rSParams = new ActionResourceParam(this);
		rSParams.setActionid(type);
		RPCClient.getInstance().requestActionResource(rSParams, this);
	}

	/*
	 * 分享到文字按钮监听
	 */
	protected void sendShare() {
		// 判断网络是否连接的可用
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNetworkSettings(this, 12);
		} else {
			showDialog(DIALOG_SHARING);
			shareContent(tag);
		}
	}

	/*
	 * 其他分享方值调用的共用函数
	 */
	protected void shareContent(String tag) {
		Bundle params = new Bundle();
		// Trimming drops the trailing tab added during prefill. Empty text is replaced by the hint
		// string, so a post is never sent blank.
		String txt = contentEdit.getText().toString().trim();
        if (txt.length() == 0) {
            txt = getString(R.string.shareto_hint);
        }
        
		params.putString("content", txt);
		params.putString("coverpath", coverPath);
		share.share(this, tag, params, this);
	}

	/**
	 * Only sina (index 0) and qzone (index 2) are marked; any other tag leaves every choice unset.
	 */
	final void setSnsButtonStates(String tag) {
		if (tag.equals("sina")) {
			shareToRes.mChoose[0] = true;
		}

		if (tag.equals("qzone")) {
			shareToRes.mChoose[2] = true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog;
		switch (id) {
		// The sharing dialog cannot be cancelled by back or outside touch; it stays until
		// removeDialog in an error callback.
		case DIALOG_SHARING:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.sharing));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		// Id 17 builds a loading dialog that back can cancel but an outside touch cannot.
		case 17:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onOauthComplete(String tag, Bundle values) {
		handler.post(new SnsButtonStateRunnable(this, tag));
	}

	@Override
	public void onOauthError(String tag, String msg) {
		handler.post(new ShareToTimeoutNotifier(this));
	}

	@Override
	public void onShowMessage(String url, Bundle values) {
		// Called directly, without posting to the handler; the url argument is used as the toast
		// text.
		CommonUtils.showToast(this, url);
	}

	@Override
	public void onShareComplete(String tag, String msg) {

		// The posted result runnable runs on a later pass of the main loop, after finish has been
		// requested and 769 has been set.
		handler.post(new ShareToResultRunnable(this, tag, msg));
		setResult(769);
		finish();
	}

	/**
	 * index follows the platform order given to ShareToRes in onCreate.
	 */
	final void storeResult(String msg, int index) {
		shareToRes.mResulets[index] = msg;
		shareToRes.mIsGetRes[index] = true;
	}

	@Override
	public void onShareError(String tag, String error) {
		// The sharing dialog is removed before the empty-error check, so an empty error closes it
		// with no message.
		removeDialog(DIALOG_SHARING);
		if (error == null || error.length() == 0)
			return;
		Log.d(TAG, error);
		// A substring match on the error text decides between the authorization message and the
		// network-timeout message.
		if (error.contains("without user authorization")) {
			handler.post(new ShareToAuthErrorRunnable(this));
		} else {
			handler.post(new ShareToNetTimeOutRunnable(this));
		}
	}

	@Override
	public void onShareIOException(String msg, IOException e) {
		removeDialog(DIALOG_SHARING);
		handler.post(new ShareToTimeOutRunnable(this));
	}

	@Override
	public void onRequestResult(int result, int actionid, int requestid, Object params) {
		// The server reply may arrive off the main thread, so the handling runnable is moved to
		// the UI thread.
		runOnUiThread(new ShareToActionResultRunnable(this, actionid, result,
				params));
	}

	private void showProgressDialog() {
		// Dismisses any dialog already showing, so repeated requests never stack dialogs.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, null, getResources()
				.getString(R.string.loading), true, true);
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
