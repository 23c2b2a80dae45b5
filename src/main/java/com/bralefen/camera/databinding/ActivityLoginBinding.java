/*
 * Holds the login screen's views, each found once by id in the constructor and exposed as a final
 * field for the activity to wire up. The binding has no variables or observed fields, so
 * executeBindings and invalidateAll do nothing and hasPendingBindings is always false.
 */
package com.bralefen.camera.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * The binding of layout activity_login (what the data-binding compiler would generate): its
 * views by id; the layout binds no variables.
 */
public class ActivityLoginBinding extends ViewDataBinding {

	public final View mobileSiteLayout;
	public final TextView countryTv;
	public final EditText mobieEt;
	public final EditText pwdEt;
	public final View codeLayout;
	public final EditText codeEt;
	public final ImageView codeImg;
	public final TextView reflushImg;
	public final Button loginBtn;
	public final TextView registerUseMsgTv;
	public final TextView forgetpwdTv;
	public final TextView qihoologinTv;
	public final View weiboLayout;
	public final View weixinLayout;
	public final View qqLayout;

	public ActivityLoginBinding(DataBindingComponent component, View root) {
		// The 0 registers no observed fields, which is why onFieldChange can return false.
		super(component, root, 0);
		// Plain View fields accept any view type; typed fields are cast and throw
		// ClassCastException if the layout changes the class of the view under that id.
		mobileSiteLayout = root.findViewById(R.id.mobile_site_layout);
		countryTv = (TextView) root.findViewById(R.id.country_tv);
		mobieEt = (EditText) root.findViewById(R.id.mobie_et);
		pwdEt = (EditText) root.findViewById(R.id.pwd_et);
		codeLayout = root.findViewById(R.id.code_layout);
		codeEt = (EditText) root.findViewById(R.id.code_et);
		codeImg = (ImageView) root.findViewById(R.id.code_img);
		reflushImg = (TextView) root.findViewById(R.id.reflush_img);
		loginBtn = (Button) root.findViewById(R.id.login_btn);
		registerUseMsgTv = (TextView) root.findViewById(R.id.register_use_msg_tv);
		forgetpwdTv = (TextView) root.findViewById(R.id.forgetpwd_tv);
		qihoologinTv = (TextView) root.findViewById(R.id.qihoologin_tv);
		weiboLayout = root.findViewById(R.id.weibo_layout);
		weixinLayout = root.findViewById(R.id.weixin_layout);
		qqLayout = root.findViewById(R.id.qq_layout);
		// Tagging the root lets the framework return this binding for the root view later.
		setRootTag(root);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		// No variable ids are accepted; false tells generic callers that nothing was set.
		return false;
	}

	@Override
	protected void executeBindings() {
	}

	@Override
	public void invalidateAll() {
	}

	@Override
	public boolean hasPendingBindings() {
		return false;
	}
}
