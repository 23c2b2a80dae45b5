/*
 * Watches the ShareTo text box: it shows the clear button only while text exists, and it keeps the
 * text within maxTextCount behind a "used/max" counter.
 */
package com.velbevik.show;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShareToTextWatcher implements TextWatcher
{
    final ShareTo shareTo;

    ShareToTextWatcher(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (shareTo.clearButton != null)
        {
            shareTo.clearButton.setVisibility(s.length() == 0 ? View.GONE
                    : View.VISIBLE);
        }
        // Over-long text is cut and set back, which fires this watcher again and updates the
        // counter; e.g. 145 characters with a limit of 140 end as "140/140".
        if (s.length() > shareTo.maxTextCount)
        {
            s.delete(shareTo.maxTextCount, s.length());
            shareTo.contentEdit.setText(s);
            shareTo.contentEdit.setSelection(s.length());
        }
        else
        {
            shareTo.textCountView.setText(new StringBuilder().append(s.length())
                    .append('/').append(shareTo.maxTextCount).toString());
        }
    }
}
