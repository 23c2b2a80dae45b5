/*
 * Shares the edited image to Qzone and needs either the Qzone app or the QQ app, showing a toast
 * when neither is installed. Once the activity has prepared the image and a network is available,
 * it shares the image path with a fixed URL, the app name and a summary.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class ShareQzoneClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareQzoneClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean installed = false;
        if(ApkUtil.isAppInstalled(activity, "com.qzone"))
        {
            installed = true;
        }
        else if(ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq"))
        {
            installed = true;
        }
        if(!installed)
        {
            Toast.makeText(activity, R.string.save_share_qq_qzone_install, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.prepareImageForShare())
        {
            if (!CommonUtils.isNetworkAvailable(activity))
            {
                // With no network, the user is sent to network settings under request code 12
                // instead of sharing.
                CommonUtils.showNetworkSettings(activity, 12);
            }
            else
            {
                activity.shareToQzone(activity.imagePath, activity.getString(R.string.share_to_qzone_url),
                        activity.getString(R.string.app_name), activity.getString(R.string.share_to_qzone_summary));
            }
        }
    }
    
}
