/*
 * Opens the view URL of one phase entry when it is tapped, by handing the URL to the adapter's
 * load-more listener; without such a listener the tap does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.PhaseInfo;

/**
 * @梯级点击监听器
 */
class PhaseClickListener implements View.OnClickListener {

    /**
     * 外部类引用
     */
    final ArticleSectionListAdapter adapter;

    /**
     * 梯级数据
     */
    private final PhaseInfo info;

    /**
     * 构造方法
     * 
     * @param adapter
     * @param info
     */
    PhaseClickListener(ArticleSectionListAdapter adapter, PhaseInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onUrlOpen(info.getViewurl());
        }
    }
}
