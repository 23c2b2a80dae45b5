/*
 * Handles a tap on an article row's category tag: it logs an analytics event with the article's
 * cid and title, then passes the row position and the article's ctype to the adapter's item click
 * listener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.utils.TrackUtils;

/**
 * @阅读项分类标签点击事件监听器
 */
class TopicClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListAdapter adapter;

    /**
     * 条目数据
     */
    private final ArticleInfo info;
    /**
     * 条目索引
     */
    private final int position;

    /**
     * 构造方法
     * 
     * @param adapter
     * @param info
     * @param position
     */
    TopicClickListener(CollegeArticleListAdapter adapter, ArticleInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // logEvent school_topic_in 学院标签点击进入
        TrackUtils.logEvent(adapter.context, "school_topic_in",
                UserConfig.getInstance().getUserId(), "sort_group", info.getCid(), info.getTitle(), null);
        // The adapter's item click listener must be set before any tag is tapped, as it is called
        // directly here.
        adapter.onItemClickListener.onItemClick(position, info.getCtype());
    }
}
