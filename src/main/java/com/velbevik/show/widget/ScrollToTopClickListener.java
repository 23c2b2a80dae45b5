/*
 * Jumps a pull-to-refresh list or grid back to its first row when clicked; any other refreshable
 * view type is left untouched.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

class ScrollToTopClickListener implements View.OnClickListener
{

    final PullToRefreshAdapterViewBase owner;

    ScrollToTopClickListener(PullToRefreshAdapterViewBase pullToRefreshView)
    {
        this.owner = pullToRefreshView;
    }

    @Override
    public void onClick(View v)
    {
        // setSelection(0) moves there at once, without a smooth scroll.
        if(owner.refreshableView instanceof ListView)
            ((ListView)owner.refreshableView).setSelection(0);
        else
        if(owner.refreshableView instanceof GridView)
            ((GridView)owner.refreshableView).setSelection(0);
    }
}
