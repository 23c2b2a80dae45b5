/*
 * Applies the result of an action-resource request to the ShareTo text box. For code 206 it
 * dismisses the progress dialog and, on HTTP 200 with response code 1, fills the box with the
 * message of any entry whose action id is 1001. Without such an entry it falls back to the share
 * description plus URL, or else to the default Sina text. Other codes are ignored.
 */
package com.velbevik.show;

import com.velbevik.show.server.data.ActionResourceInfo;
import com.velbevik.show.server.data.ActionResourceRes;

import java.net.HttpURLConnection;
import java.util.List;

class ShareToActionResultRunnable implements Runnable
{
    final ShareTo shareTo;
    private final int code;
    private final int status;
    private final Object data;

    ShareToActionResultRunnable(ShareTo shareTo, int code, int status, 
            Object data)
    {
        this.shareTo = shareTo;
        this.code = code;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run()
    {
        switch (code)
        {
        case 206:
            shareTo.dismissProgressDialog();
            boolean hasAction = false;
            // A non-200 status, a null response or a response code other than 1 leaves hasAction
            // false, which leads to the fallback text.
            if (status == HttpURLConnection.HTTP_OK)
            {
                ActionResourceRes actionRes = (ActionResourceRes) data;
                if (actionRes != null && actionRes.getCode() == 1)
                {
                    List<ActionResourceInfo> list = actionRes.getList();
                    if (list != null)
                    {
                        
                        // Every matching entry is written in turn, so with several 1001 entries
                        // the box ends up with the last one's message.
                        for (int i = 0; i < list.size(); i++)
                        {
                            ActionResourceInfo info = list.get(i);
                            if (info != null && info.getActionid() == 1001)
                            {
                                if (shareTo.contentEdit != null)
                                {
                                    StringBuffer str = new StringBuffer(info.getMsg());
                                    str.append('\t');
                                    shareTo.contentEdit.setText(str);
                                }
                                // Set even when the text box is null, which also skips the
                                // fallback.
                                hasAction = true;
                            }
                        }
                    }
                }
            }
            if (!hasAction && shareTo.contentEdit != null)
            {
                // An empty description counts as absent, and the URL is added only after a
                // non-empty description; for example, "Hi" and "u" become "Hiu" followed by a tab.
                if (shareTo.shareDescription != null && shareTo.shareDescription.length() > 0)
                {
                    StringBuffer str = new StringBuffer(shareTo.shareDescription);
                    if (shareTo.shareUrl != null && shareTo.shareUrl.length() > 0)
                    {
                        str.append(shareTo.shareUrl);
                    }
                    str.append('\t');
                    shareTo.contentEdit.setText(str);
                }
                else
                {
                    StringBuffer str = new StringBuffer(shareTo.getString(
                            R.string.share_content_sina));
                    str.append('\t');
                    shareTo.contentEdit.setText(str);
                }
            }
            break;
            
        default:
            break;
        }
    }
}
