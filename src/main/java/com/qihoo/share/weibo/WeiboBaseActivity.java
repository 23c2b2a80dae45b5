/*
 * Runs one Weibo login or share request started by WeiboShareAPI, then reports the outcome and
 * finishes. onCreate reads EXTRA_TYPE and routes to oAuth or to share. oAuth's SSO result returns
 * through onActivityResult to AuthListener. share builds a single or multi message and sends it
 * with the stored token via sendMessageByAuth; the share outcome is reported from onResponse. Each
 * reporting path passes the static callBackListener to ShareSdk.callbackInMainThread before
 * finish(), which clears that listener.
 */
package com.qihoo.share.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.sina.weibo.sdk.a.a.a_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.b_2;
import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.j;
import com.sina.weibo.sdk.api.share.p;

import java.util.UUID;

public class WeiboBaseActivity extends Activity implements f {
	/**
	 * Set by WeiboShareAPI just before starting this activity and shared by all instances. A
	 * second request started before the first finishes replaces the first listener, and finish()
	 * sets it to null.
	 */
	public static ShareCallBackListener callBackListener = null;

	/**
	 * Kept so onActivityResult can forward the SSO result; it is null until oAuth runs.
	 */
	private a_2 mSsoHandler;  
	
	private g mWeiboShareAPI = null;
	
	/**
	 * Becomes true once an intent arrives with FLAG_ACTIVITY_REORDER_TO_FRONT; finish() uses it.
	 */
	private boolean mIsRestoredToTop = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// Created first because the restore branch below and onNewIntent both use it.
			mWeiboShareAPI =  p.a(this, WeiboShareAPI.mAppKey);
			Intent intent = getIntent();
			String type = intent.getStringExtra(WeiboShareAPI.EXTRA_TYPE);
			if (type != null) {
				if (WeiboShareAPI.TYPE_OAUTH.equals(type)) {
					oAuth(intent);
				} else if (WeiboShareAPI.TYPE_SHARE.equals(type)) {
					share(intent);
				}	
			} else if (savedInstanceState != null) {
				// With no type but with saved state, the activity is being recreated, so the
				// current intent is handed to mWeiboShareAPI with this activity as the f handler.
				mWeiboShareAPI.a(getIntent(), this);
			} else {
				// A launch with neither a type nor saved state has no work to do.
				finish();
			}
		} catch (Exception e) {
			// Any exception during setup ends the activity without calling the listener.
			e.printStackTrace();
			finish();
		}

	}
	

	// share处理
	void share(Intent intent) {
		ShareParam param = intent.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
		if (param != null) {
			// Type 1 sends a single text message and types 2 and 3 send multi messages; any other
			// type sends nothing and does not finish here.
			switch (param.getMessageType()) {
			case 1: // 文本
				h weiboMessage = new h();
				TextObject text = new TextObject();
				text.text = param.getText();
				weiboMessage.a = text;
				sendSingleMessage(weiboMessage);
				break;
			case 2: // 网页
				 i multiMessage = new i();
				 WebpageObject mediaObject = new WebpageObject();
				 mediaObject.title = param.getTitle();
				 mediaObject.description = param.getDescription();
				 // The description falls back to the share text, then to "", so it is never null.
				 if (mediaObject.description == null) {
					 mediaObject.description = param.getText();
				 }
				 
				 if (mediaObject.description == null) {
					 mediaObject.description = "";
				 }
				 
				 // A random UUID with its hyphens removed, leaving 32 hex characters.
				 mediaObject.identify = UUID.randomUUID().toString().replace("-", "");
				 mediaObject.defaultText = param.getText();
				 mediaObject.actionUrl = param.getWebUrl();
				 // Thumbnail bytes are required for a webpage; without them the listener gets -2
				 // and nothing is sent.
				 if (param.getThumbData() != null) {
					 mediaObject.thumbData = param.getThumbData();
				 } else {
					 ShareResult shareResult = new ShareResult(-2, "缺少thumb数据");
					 ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener, shareResult);
					 finish();
					 return;
				 }
				 
				 multiMessage.c = mediaObject;
				 
				 ImageObject imageObject = new ImageObject();
				 // The image is optional, and an empty ImageObject is still attached when no bytes
				 // are given.
				 if (param.getImageData() != null) {
	            	 Bitmap bitmap = BitmapFactory.decodeByteArray(param.getImageData(), 0, param.getImageData().length);
	            	 imageObject.setImageObject(bitmap);
				 }
				 multiMessage.b = imageObject;
				 
				 TextObject textObject = new TextObject();
				 // The text comes from getDescription(), not getText(), and may be null.
				 textObject.text = param.getDescription();
				 multiMessage.a = textObject;
				 
				 sendMultiMessage(multiMessage);
				break;
			case 3: // 图片
				i multiMessage3 = new i();
				 TextObject textObject3 = new TextObject();
				 textObject3.text = param.getDescription();
				 
				 ImageObject imageObject3 = new ImageObject();
				 if (param.getImageData() != null) {
	            	 Bitmap bitmap = BitmapFactory.decodeByteArray(param.getImageData(), 0, param.getImageData().length);
	            	 imageObject3.setImageObject(bitmap);
				 }
				 imageObject3.description = param.getDescription();
				 imageObject3.title = param.getTitle();
				 
				 // The image goes into field c, which the webpage case uses for its media object,
				 // and field b is left unset.
				 multiMessage3.c = imageObject3;
				 multiMessage3.a = textObject3;
				 
				 sendMultiMessage(multiMessage3);
				break;
			
			default:
				break;
			}
		} else {
			// A missing ShareParam finishes the activity without calling the listener.
			finish();
		}
	}
	
	// oauth处理 
	void oAuth(Intent intent) {
		OauthParam param = intent.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
		if (param != null) {
			// A null or empty WeiboShareAPI.RedirectUrl falls back to the built-in callback URL,
			// and an empty scope uses the full default permission list.
			String redirectUrl = TextUtils.isEmpty(WeiboShareAPI.RedirectUrl) ? "http://oauth.example/oauthlogin/callback" : WeiboShareAPI.RedirectUrl;
			String scope = TextUtils.isEmpty(param.getScope()) ? 
					"email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write"
					: param.getScope();
			com.sina.weibo.sdk.a.a_2 weiboAuth = new com.sina.weibo.sdk.a.a_2(WeiboBaseActivity.this, 
					  WeiboShareAPI.mAppKey, redirectUrl, scope);
			// Stored in the field before the request starts so onActivityResult can reach it;
			// AuthListener reports the outcome and finishes the activity.
			mSsoHandler = new a_2(WeiboBaseActivity.this, weiboAuth);  
	        mSsoHandler.a(new AuthListener(this));  
		} else {
			finish();
		}
	}

	
	public  void sendSingleMessage(h weiboMessage) {
        com.sina.weibo.sdk.api.share.h message = new com.sina.weibo.sdk.api.share.h();  
        // Each message is stamped with the current millisecond time as a string before sending.
        message.a = String.valueOf(System.currentTimeMillis());  
        message.c = weiboMessage;  
        sendMessageByAuth(message);
    }
	
	public void sendMessageByAuth(final b_2 message) {
		String redirectUrl = TextUtils.isEmpty(WeiboShareAPI.RedirectUrl) ? "http://oauth.example/oauthlogin/callback" : WeiboShareAPI.RedirectUrl;
		com.sina.weibo.sdk.a.a_2 weiboAuth = new com.sina.weibo.sdk.a.a_2(WeiboBaseActivity.this, 
				  WeiboShareAPI.mAppKey, redirectUrl,
				  "email,direct_messages_read,direct_messages_write,"
	                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
	                + "follow_app_official_microblog," + "invitation_write");
		// AccessTokenKeeper returns a non-null object whenever the context is non-null, so the
		// stored token is read even if none was saved.
		com.sina.weibo.sdk.a.b_2 accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		new StringBuilder().append("accessToken.getUid  ").append(accessToken.b());
		String token = "";
		if (accessToken != null) {
			token = accessToken.c();
		}
		
		// Only onComplete acts here, saving the token carried in its Bundle; exceptions and cancel
		// are ignored, because the share outcome is reported only from onResponse.
		mWeiboShareAPI.a(this, message, token, new com.sina.weibo.sdk.a.c_2() {    
			  @Override    
			  public void onComplete(Bundle bundle) {    
			    com.sina.weibo.sdk.a.b_2 newToken = com.sina.weibo.sdk.a.b_2.a(bundle);    
			    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);    
			  }    
			    
			  @Override    
			  public void onWeiboException(com.sina.weibo.sdk.c.c_2 exception) {    
			  }    
			    
			  @Override    
			  public void onCancel() {    
			  }    
		}); 
	}
	
	
	public void sendMultiMessage(i weiboMessage) {
		 j message = new j();  
	     message.a = String.valueOf(System.currentTimeMillis());  
	     message.c = weiboMessage;  
	     sendMessageByAuth(message);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// Records a reorder-to-front delivery for finish(), then hands the intent to
			// mWeiboShareAPI with this activity as handler.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
				mIsRestoredToTop = true;
			}
			mWeiboShareAPI.a(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	public void onResponse(c_2 baseResp) {
		new StringBuilder().append("taskid: ").append(getTaskId());
		ShareResult result = null;
		// Maps the response code b as 0 → 0, 1 → -1, and 2 → -2 with message c; any other code is
		// reported as success.
		switch (baseResp.b) {
		case 0: // 成功
			result = new ShareResult(0);
			break;
		case 1: // 取消
			result = new ShareResult(-1);
			break;
		case 2: // 失败
			result = new ShareResult(-2, baseResp.c);
			break;
		default:
			result = new ShareResult(0);
			break;
		}
		
		// The callback comes before finish(), since finish() sets callBackListener to null.
		ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener, result);
		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
    public void finish() {
        super.finish();
        // Cleared on every finish, so any callback must already have been dispatched.
        callBackListener = null;
        
        new StringBuilder().append("finish: ").append("sdk-").append(Build.VERSION.SDK_INT).append("; isTaskRoot-").append(isTaskRoot()).append(";").append("mIsRestroedToTop-").append(mIsRestoredToTop);
        // The task is moved back to the front without user action only when all three hold: API 19
        // or later, this activity is not its task's root, and it was reordered to front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        		&& !isTaskRoot() 
        		&& mIsRestoredToTop) {
        	ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        	activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
        
    }
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // SSO 授权回调
        if (mSsoHandler != null) {  
           	 // Forwards every activity result to the SSO handler once oAuth has created it.
           	 mSsoHandler.a(requestCode, resultCode, data);  
        } 
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 // Any touch that reaches the activity itself ends it without calling the listener.
		 finish();
		 return true;
	 }
}
