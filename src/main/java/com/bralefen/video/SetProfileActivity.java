/*
 * Edits the signed-in user's profile: it fills the views from UserManager, and then each edit
 * records its new value in changedFields under the server's field name. Nickname, signature and
 * gender come back from UserModifyInfoActivity, constellation and city from dialog fragments, and
 * the avatar from a crop picker followed by an upload. A save, started from the title's right
 * button or after an avatar upload, sends changedFields as one JSON object through
 * UserManager.updateProfile, or just closes the page when nothing changed. Results arrive as
 * UserBean events, and EXTRA_TYPE together with canFinish decides what a successful type 6 does.
 * The page is registered with EventBus from onCreate or onResume until onStop, and events are
 * delivered only in that window.
 */
package com.bralefen.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.applog.core.FileLogger;
import com.bumptech.glide.Glide;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.base.BaseApplication;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpUrls;
import com.bralefen.usersdk.net.request.UserRequest;
import com.bralefen.usersdk.qihoo.utils.AvatarPathUtils;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.BitmapUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.video.utils.ImageUtils;
import com.bralefen.video.utils.LoadingDialog;
import com.bralefen.video.utils.MessageUtils;
import com.bralefen.video.widget.DialogSelectedConstellationFragment;
import com.bralefen.video.widget.DialogSelectedFragment;
import com.velbevik.show.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SetProfileActivity extends VideoBaseActivity implements View.OnClickListener {
	
	/**
	 * The intent extra key is this class name followed by "KEY_TYPE". When the extra is missing it
	 * reads as 0, which is TYPE_START_MAIN.
	 */
	public static String EXTRA_TYPE = SetProfileActivity.class.getName() + "KEY_TYPE";

	public static int TYPE_START_MAIN = 0;
	public static int TYPE_FINISH = 1;
	
	/**
	 * This first points at the cropped file and is then replaced by the re-encoded temp file
	 * before upload.
	 */
	File avatarFile;
	private String avatarUrl;
	private String nickname;
	private UserManager userManager;
	
	ImageView faceImage;
	private TextView nicknameTv;
	private TextView genderTv;
	private TextView signTv;
	TextView astroTv;
	TextView cityTv;
	private View codeLayout;
	private View astroLayout;
	private View signLayout;
	private View cityLayout;
	private View sexLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_profile_view);
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}

		userManager = UserManager.getInstance();
		setTitleText(getResources().getString(R.string.set_person_info));
		setRightText(getString(R.string.photo_to_save));
		
		faceImage=(ImageView)findViewById(R.id.iv_face);
		nicknameTv = (TextView)findViewById(R.id.nickname_tv);
		astroTv = (TextView)findViewById(R.id.astro_tv);
		cityTv = (TextView)findViewById(R.id.city_tv);
		genderTv = (TextView)findViewById(R.id.sex_tv);
		
		faceImage.setOnClickListener(this);
		findViewById(R.id.facechange_tip_tv).setOnClickListener(this);
		
		codeLayout = findViewById(R.id.code_layout);
		astroLayout = findViewById(R.id.astro_layout);
		signLayout = findViewById(R.id.sign_layout);
		signTv = (TextView)findViewById(R.id.sign_tv);
		cityLayout = findViewById(R.id.city_layout);
		sexLayout = findViewById(R.id.sex_layout);
		codeLayout.setOnClickListener(this);
		astroLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);

		// When there is no user, the avatar and nickname keep their layout defaults. The other
		// fields are read on their own.
		if (UserManager.getUser() != null) {
			if (!TextUtils.isEmpty(UserManager.getUser().avatar)) {
				Glide.with(this).load(UserManager.getUser().avatar).dontAnimate().into(faceImage);
			}

			if (!TextUtils.isEmpty(UserManager.getUser().nickname)) {
				nicknameTv.setText(UserManager.getUser().nickname);
			}
		}

		if (!TextUtils.isEmpty(UserManager.getConstellation())) {
			astroTv.setText(UserManager.getConstellation());
		}

		if (!TextUtils.isEmpty(UserManager.getSignature())) {
			signTv.setText(UserManager.getSignature());
		}

		if (!TextUtils.isEmpty(UserManager.getCity())) {
			cityTv.setText(UserManager.getCity());
		}

		// The codes "M", "F" and "N" map to labels, and any other value leaves the layout text.
		// onActivityResult for request 104 maps the labels back.
		if (!TextUtils.isEmpty(UserManager.getGender())) {
			if ("M".equals(UserManager.getGender())) {
				genderTv.setText(R.string.prof_gender_m);
			} else if ("F".equals(UserManager.getGender())) {
				genderTv.setText(R.string.prof_gender_f);
			} else if ("N".equals(UserManager.getGender())) {
				genderTv.setText(R.string.prof_secret);
			}
		}
		
		// The back arrow closes with RESULT_OK and saves nothing.
		setLeftClickHandler(new GoBackHandler() {
			
			@Override
			public void onGoBack(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		setTitleCallback(new TitleCallback() {
			
			@Override
			public void onTitleRightClick(View view) {
				continueSaveProfile();
			}
		});
	}


	private boolean isFirstLoad = true;


	@Override
	protected void onResume() {
		super.onResume();
		// onStop unregisters, so the page registers again when it returns to the foreground. The
		// guard avoids the exception EventBus throws on a double registration.
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean bean) {
		if (isFinishing()) {
			return;
		}

		if (bean.errno != 0) {
			MessageUtils.show(bean.errmsg);
		}

		switch (bean.type) {
			// The loading dialog is closed whatever the result. On success with TYPE_START_MAIN
			// (or no extra), MainActivity opens and this page stays; with TYPE_FINISH the page
			// closes only when canFinish is true.
			case 6: {
				LoadingDialog.getInstance().dismiss();
				if (bean.errno == 0) {
					MessageUtils.show(getString(R.string.prof_op_success));
					if (getIntent() != null && getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_START_MAIN) {
						Intent startMainActivityintent = new Intent(this, MainActivity.class);
						startActivity(startMainActivityintent);
					} else if (getIntent() != null && getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_FINISH && canFinish) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					MessageUtils.show(bean.errmsg);
				}
				break;
			}

			// On success the stored nickname is shown and RegisterActivity opens under request
			// 101, whose RESULT_OK closes this page. Errno 1106 and 1124 get specific messages
			// after the generic one above.
			case 26: {
				if (bean.errno == 0) {
					nicknameTv.setText(UserManager.getUser().nickname);
					Intent intent=new Intent(SetProfileActivity.this,RegisterActivity.class);
					intent.putExtra("avatar", avatarUrl);
					intent.putExtra("nickname", nickname);
					SetProfileActivity.this.startActivityForResult(intent, 101);
				} else if (bean.errno == 1106) {
					MessageUtils.show(getString(R.string.prof_nick_token));
				} else if (bean.errno == 1124) {
					MessageUtils.show(getString(R.string.prof_nick_too_long));
				}
				break;
			}

			// Clearing canFinish means the type 6 success that follows will not close the page
			// under TYPE_FINISH. Every entry still in changedFields is sent again, since the map
			// is not emptied after a save.
			case 36: {
				if (bean.errno == 0) {
					canFinish = false;
					JSONObject obj = new JSONObject();
					for (Map.Entry<String, String> entry : changedFields.entrySet()) {
						try {
							obj.put(entry.getKey(), entry.getValue());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					UserManager.getInstance().updateProfile(obj.toString());
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_face:
		case R.id.facechange_tip_tv:
			// The avatar and its tip open the same picker, with cropping on and request 100.
			intent = new Intent(this, ActivityPhotoSourceChoose.class);
			intent.putExtra("crop", true);
			startActivityForResult(intent, 100);
			break;
		case R.id.code_layout:
			// Request codes 102, 103 and 104 match the branches in onActivityResult. KEY_TYPE 1, 2
			// and 3 choose the field, and KEY_TEMP passes the current text as the starting value.
			intent = new Intent(this, UserModifyInfoActivity.class);
			intent.putExtra(UserModifyInfoActivity.KEY_TYPE, 1);
			intent.putExtra(UserModifyInfoActivity.KEY_TEMP, nicknameTv.getText().toString());
			startActivityForResult(intent, 102);
			break;
		case R.id.astro_layout: {
			DialogSelectedConstellationFragment fragment = null;
			// Any dialog still attached under the same tag is removed in the same transaction that
			// shows the new one, so only one picker is attached.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("selected_constellation");
			if (null != prevFragment) {
				fragmentTransaction.remove(prevFragment);
			}
			fragment = DialogSelectedConstellationFragment.newInstance(getString(R.string.prof_select_asterism));
			fragment.setOkListener(new DialogSelectedConstellationFragment.SelectedOkListener() {
				
				@Override
				public void onOk(CharSequence text) {
					String constellation = text.toString();
					astroTv.setText(constellation);
					// The value is recorded only when the dialog is confirmed, and nothing is sent
					// until a save.
					changedFields.put("constellation", constellation);
				}
			});
			fragment.show(fragmentTransaction, "selected_constellation");
			break;
		}
		case R.id.sign_layout:
			intent = new Intent(this, UserModifyInfoActivity.class);
			intent.putExtra(UserModifyInfoActivity.KEY_TYPE, 2);
			intent.putExtra(UserModifyInfoActivity.KEY_TEMP, signTv.getText().toString());
			startActivityForResult(intent, 103);
			break;
		case R.id.city_layout: {
			DialogSelectedFragment fragment = null;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("selected_address");
			if (null != prevFragment) {
				fragmentTransaction.remove(prevFragment);
			}
			fragment = DialogSelectedFragment.newInstance(getString(R.string.prof_select_city));
			fragment.setOkListener(new DialogSelectedFragment.SelectedOkListener() {
				public void onOk(CharSequence text) {
					String address = text.toString();
					cityTv.setText(address);
					// The city is stored under the server key "address".
					changedFields.put("address", address);
				}
			});
			fragment.show(fragmentTransaction, "selected_address");
			break;
		}
		case R.id.sex_layout:
			intent = new Intent(this, UserModifyInfoActivity.class);
			intent.putExtra(UserModifyInfoActivity.KEY_TYPE, 3);
			intent.putExtra(UserModifyInfoActivity.KEY_TEMP, genderTv.getText().toString());
			startActivityForResult(intent, 104);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog comes from LoadingDialog.getInstance and is released when this page
		// is destroyed.
		LoadingDialog.release();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker must return the path under "file". The image is decoded, shown and re-saved
		// to the temp avatar path. Upload starts only when that write succeeds and the temp file
		// is non-empty, so an image that fails to decode is never uploaded.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			//获取返回路径并判断
			if(data!=null) {
				String picturePath = data.getStringExtra("file");
				if(!TextUtils.isEmpty(picturePath)) {
					
					avatarFile = new File(picturePath);
					if(avatarFile.exists()){
								
						Bitmap  bm= ImageUtils.decodeFile(picturePath);
						
						if(bm != null) {
							faceImage.setImageBitmap(bm);
						}
		
						String tempPicturePath = AvatarPathUtils.getTempAvatarPath(BaseApplication.getContext());
						File tempFile = new File(tempPicturePath);
						boolean writeSucceed = false;
						if (null != bm){
							writeSucceed = BitmapUtils.saveToFile(bm, tempFile);
						}
						if (writeSucceed) {
							new StringBuilder("tempFile--length==").append(tempFile.length());
							LogUtils.log();
                            FileLogger.getInstance().write("modify avator tempFile---length=" + tempFile.length());
						}
						if (writeSucceed && tempFile.length()>0){
							avatarFile = tempFile;
							uploadAvatar();
							FileLogger.getInstance().write("modify avator tempFile---uploading");
							LogUtils.log();
						}
					}
				}
			}
		} else if(requestCode == 101 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if(requestCode == 102 && resultCode == RESULT_OK) {
			// Each sub-page returns its value in its own extra: "nickname", "sign" or "sex".
			nickname = data.getStringExtra("nickname");
			changedFields.put("nickname", nickname);
			nicknameTv.setText(nickname);
		} else if(requestCode == 103 && resultCode == RESULT_OK) {
			String sign = data.getStringExtra("sign");
			changedFields.put("signature", sign);
			signTv.setText(sign);
		} else if(requestCode == 104 && resultCode == RESULT_OK) {
			String gender = data.getStringExtra("sex");
			genderTv.setText(gender);
			// The sub-page returns a label, which is mapped back to "M", "F" or "N" using the
			// strings from onCreate. Any other label changes only the text and records nothing.
			if (getString(R.string.prof_gender_m).equals(gender)) {
				changedFields.put("gender", "M");
			} else if (getString(R.string.prof_gender_f).equals(gender)) {
				changedFields.put("gender", "F");
			} else if (getString(R.string.prof_secret).equals(gender)) {
				changedFields.put("gender", "N");
			}
		}
	}

	/**
	 * The picked file is sent with uploadid "avatar". A good reply stores the returned URL under
	 * "avatar" and runs continueSaveProfile, so choosing a photo also saves every pending edit at
	 * once. A bad reply, a parse error or a network error logs, closes the dialog and shows a
	 * failure message.
	 */
	final void uploadAvatar() {
		if (null != avatarFile) {
			HttpListener<String> listener = new HttpListener<String>() {
				@Override
				public void onResponse(String response, HttpRequest request) {
					try {
						// For example, errno 0 with a "data" object holding a "url" string takes
						// the success path, while errno 1 leaves avatar null and takes the failure
						// path. A missing "errno" throws JSONException, which the catch below
						// handles.
						JSONObject mainObj = new JSONObject(response);
						int errno = mainObj.getInt("errno");
						String avatar = null;
						if (errno == 0) {
							JSONObject dataobj = mainObj
									.getJSONObject("data");
							if (dataobj != null) {
								avatar = dataobj.getString("url");
							}
						}

						if (!TextUtils.isEmpty(avatar)) {
							FileLogger.getInstance().write("updateInfo --uploading--" + avatar);
							avatarUrl = avatar;
							LoadingDialog.getInstance().dismiss();
							changedFields.put("avatar", avatarUrl);
							continueSaveProfile();
						} else {
							FileLogger.getInstance().write("updateInfo --uploading---failed--" + response);
							LoadingDialog.getInstance().dismiss();
							MessageUtils.show(getResources().getString(R.string.prof_op_fail));
						}
					} catch (Exception e) {
						e.printStackTrace();
						FileLogger.getInstance().write("updateInfo --uploading---failed--" + response);
						LoadingDialog.getInstance().dismiss();
						MessageUtils.show(getResources().getString(R.string.prof_op_fail));
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					FileLogger.getInstance().write("updateInfo --uploading---failed--"
							+ (error != null ? error.getMessage() : null));
					LoadingDialog.getInstance().dismiss();
					MessageUtils.show(getResources().getString(R.string.prof_op_fail));
				}

				@Override
				public void onCancel() {

				}
			};

			UserRequest<String> request = new UserRequest<String>(
					1, HttpUrls.UPLOAD_URL, listener);
			request.addParam("uploadid", "avatar");
			request.addFile(avatarFile.getAbsolutePath());
			HttpClient.addRequest(request);
		}
	}

	/**
	 * Every save sets this to true and a type 36 success sets it to false. A type 6 success under
	 * TYPE_FINISH closes the page only while it is true.
	 */
	boolean canFinish = true;

	/**
	 * Keys are server field names and values are the new text. A later edit of the same field
	 * overwrites the earlier one, and HashMap gives no fixed order to the JSON keys.
	 */
	Map<String, String> changedFields = new HashMap<>();
	// Sends the changed fields, or closes the page when nothing was changed
	private void continueSaveProfile() {
		// Resetting this first lets a type 6 success from this save close a TYPE_FINISH page.
		canFinish = true;

		if (changedFields != null && !changedFields.isEmpty()) {
			JSONObject obj = new JSONObject();
			for (Map.Entry<String, String> entry : changedFields.entrySet()) {
				try {
					obj.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			UserManager.getInstance().updateProfile(obj.toString());
		} else {
			LoadingDialog.getInstance().dismiss();
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	int maxLength = 50;
	int counter = 0; // 计数器
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			counter++;

			if(counter >= maxLength) {
				counter = 0;
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with RESULT_OK, and pending edits are not sent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
