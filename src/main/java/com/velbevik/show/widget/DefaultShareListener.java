/*
 * Ignores every share outcome, since onError, onComplete and onCancel all have empty bodies and
 * change no state.
 */
package com.velbevik.show.widget;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class DefaultShareListener implements IUiListener {
	final SpreadWebView view;
	DefaultShareListener(SpreadWebView view) {
		this.view = view;
	}
	
	@Override
	public void onError(UiError e) { }
	
	@Override
	public void onComplete(Object object) { }
	
	@Override
	public void onCancel() { }
}
