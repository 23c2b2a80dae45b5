/*
 * Records one platform's share outcome on the ShareTo screen. It maps the platform name to a
 * number and display name, judges success or failure from the response, and stores that text under
 * the number. When showRes is true, it removes dialog -100, toasts the combined text and resets
 * the holder.
 */
package com.velbevik.show;

import android.widget.Toast;

class ShareToResultRunnable implements Runnable
{
    final ShareTo shareTo;
    private final String platform;
    private final String response;

    ShareToResultRunnable(ShareTo shareTo, String platform,
            String response)
    {
        this.shareTo = shareTo;
        this.platform = platform;
        this.response = response;
    }

    @Override
    public void run()
    {
        boolean failed = false;
        // An unknown platform keeps number 0 and an empty name, so it is stored under the same
        // number as sina.
        int platformNum = 0;
        String from = "";
        if (platform.equals("sina"))
        {
            platformNum = 0;
            from = shareTo.getString(R.string.sns_sina);
        }
        if (platform.equals("tencent"))
        {
            platformNum = 1;
            from = shareTo.getString(R.string.sns_tencent);
        }
        if (platform.equals("qzone"))
        {
            platformNum = 2;
            from = shareTo.getString(R.string.sns_qzone);
        }
        if (platform.equals("renren"))
        {
            platformNum = 3;
            from = shareTo.getString(R.string.sns_renren);
        }

        if (response != null && response.length() != 0)
        {
            // Characters 15 to 29, clipped to the length of a shorter response.
            String errContent = response.substring(Math.min(15, response.length()),
                    Math.min(30, response.length()));
            // For Tencent, the clipped text is compared with the one kept from the last Tencent
            // response: a match means failure, otherwise it is kept for next time. For example, a
            // 20-character response yields characters 15 to 19.
            if (from.equals(shareTo.getString(R.string.sns_tencent)))
            { // 腾讯微博特殊吊例子
                if (shareTo.contentText.equals(errContent)) failed = true;
                else
                {
                    shareTo.contentText = errContent;
                }
            }
            // Any other platform with a non-empty response counts as success.
            if (failed)
            {
                shareTo.storeResult(
                        shareTo.getString(R.string.stareto_failed),
                        platformNum);
            }
            else
            {
                shareTo.storeResult(
                        shareTo.getString(R.string.shareto_success),
                        platformNum);
            }
        }
        else
        {
            // With a null or empty response, only sina counts as failed; every other platform is
            // stored as success.
            if (platform.equals("sina"))
            {
                failed = true;
            }
            if (failed)
            {
                shareTo.storeResult(
                        shareTo.getString(R.string.stareto_failed),
                        platformNum);
            }
            else
            {
                shareTo.storeResult(
                        shareTo.getString(R.string.shareto_success),
                        platformNum);
            }
        }

        // Until showRes is true, results stay stored and no toast is shown.
        if (shareTo.shareToRes.showRes())
        {
            shareTo.removeDialog(-100);
            Toast.makeText(shareTo, shareTo.shareToRes.getShowString(),
                    Toast.LENGTH_SHORT).show();
            shareTo.shareToRes.reset();
        }
    }
    
}
