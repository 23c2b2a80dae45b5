/*
 * Plugs a ListView into the pull-to-refresh wrapper. The base constructor creates it through
 * createRefreshableView, and the public methods here pass straight through to that list.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull to refresh at its start and end.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
        // Set in each constructor after super, because the list does not exist until the base
        // constructor has run createRefreshableView.
        refreshableView.setId(android.R.id.list);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        refreshableView.setId(android.R.id.list);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setId(android.R.id.list);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // View.getContextMenuInfo is protected, so the inner list re-exposes it for the wrapper to
        // hand on.
        return ((InternalListView) refreshableView).getContextMenuInfo();
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public int getFirstVisiblePosition() {
        return refreshableView.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return refreshableView.getLastVisiblePosition();
    }

    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public void setEmptyView(View emptyView) {
            // The list's setEmptyView goes to the wrapper's, while setEmptyViewInternal reaches
            // ListView's own, so a call coming back from the wrapper does not loop.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
