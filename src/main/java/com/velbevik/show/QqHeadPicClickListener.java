/*
 * Sets the edited image as the user's QQ avatar, stopping with a toast unless the QQ app is
 * installed. After the activity prepares the image and a network check passes, it either starts a
 * qzone authorization with the activity as callback or shares at once if already authorized.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class QqHeadPicClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    QqHeadPicClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq"))
        {
            Toast.makeText(activity, R.string.save_change_head_pic_qq_install, Toast.LENGTH_SHORT).show();
            return;
        }

        if (activity.prepareImageForShare())
        {
            if (!CommonUtils.isNetworkAvailable(activity))
            {
                CommonUtils.showNetworkSettings(activity, 12);
            }
            else
            {
                // Set before either branch, so the flag is already true when an authorization
                // callback reaches the activity.
                activity.pendingQqShare = true;
                if (!activity.share.isAuthorized("qzone"))
                { // 用户尚未授权登录
                    activity.share.authorize(activity, "qzone", activity);
                }
                else
                { // 用户已授权,直接分享
                    activity.shareQQAvatar();
                }
            }
        }
    }
    
}
