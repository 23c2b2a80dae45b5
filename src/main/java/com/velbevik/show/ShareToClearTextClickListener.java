/*
 * Clear button that empties the ShareTo text box; contentEdit must be non-null when it is tapped.
 */
package com.velbevik.show;

import android.view.View;

class ShareToClearTextClickListener implements View.OnClickListener
{
    final ShareTo shareTo;

    ShareToClearTextClickListener(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void onClick(View v)
    {
        shareTo.contentEdit.setText("");
    }
}
