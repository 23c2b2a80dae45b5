/*
 * Send button of the ShareTo screen: it first hides the soft keyboard for the text box when both
 * the input manager and the box exist, then always calls sendShare.
 */
package com.velbevik.show;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShareToHideKeyboardClickListener implements View.OnClickListener
{
    final ShareTo shareTo;

    ShareToHideKeyboardClickListener(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void onClick(View v)
    {
        InputMethodManager imm = (InputMethodManager) shareTo.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Any exception while hiding is printed and swallowed, so the share is still sent.
            try
            {
                if (shareTo.contentEdit != null)
                {
                    imm.hideSoftInputFromWindow(shareTo.contentEdit.getWindowToken(),
                            0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        shareTo.sendShare();
    }
}
