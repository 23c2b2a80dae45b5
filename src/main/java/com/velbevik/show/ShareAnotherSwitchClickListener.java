/*
 * Click handler that logs an analytics event matching the share screen's action type, then returns
 * result 547 and closes the screen.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareAnotherSwitchClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareAnotherSwitchClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only types 2, 3, 5, 8 and 9 have an event; any other type logs nothing but still returns
        // 547 and finishes.
        switch (this.activity.actionType) {
            case 2: {
                MobclickAgent.onEvent(this.activity, "beautify_another");
                break;
            }
            case 3: {
                MobclickAgent.onEvent(this.activity, "makeup_another");
                break;
            }
            case 5: {
                MobclickAgent.onEvent(this.activity, "pintu_another");
                break;
            }
            case 8: {
                MobclickAgent.onEvent(this.activity, "hair_another");
                break;
            }
            case 9: {
                MobclickAgent.onEvent(this.activity, "landscape_another");
                break;
            }
        }

        this.activity.setResult(547);
        this.activity.finish();
    }
}
