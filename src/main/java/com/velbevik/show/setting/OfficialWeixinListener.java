/*
 * Each click copies the account text and shows a toast, then builds a fresh WeChat API object and
 * asks it to open WeChat.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbevik.show.R;

/**
 * Copies the official WeChat account, as the about screen does, and opens WeChat.
 */
class OfficialWeixinListener implements View.OnClickListener {
    final SettingActivity activity;

    OfficialWeixinListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(activity.getString(R.string.about_weixin_num));
        Toast.makeText(activity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
        // The API object is created on every click and is not kept. The false argument turns off
        // the SDK's signature check.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        wxApi.openWXApp();
    }
}
