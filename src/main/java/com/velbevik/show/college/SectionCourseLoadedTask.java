/*
 * Handles the answer to a section list request and merges it into the section screen. It always
 * hides the loading layout and ends any pull-to-refresh first; then, for status 200 with code 1,
 * it replaces the whole course on refresh or adds sections at the tail or head by loadDirection,
 * and starts the player. Any other result shows the reload prompt.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * @章节项课程信息加载完成
 */
class SectionCourseLoadedTask implements Runnable {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 返回状态码
     */
    private final int position;
    /**
     * 返回数据
     */
    private final Object data;

    /**
     * 构造方法
     * 
     * @param position
     * @param data
     */
    SectionCourseLoadedTask(CollegeArticleSectionActivity activity, int position, Object data) {
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    @Override
    public void run() {
        // 章节信息加载完成
        boolean isSuccess = false;
        activity.hideLoadingLayout();
        // Ending the refresh up front stops the pull indicator even when the request failed.
        if (activity.sectionListView.isRefreshing()) {
            activity.sectionListView.onRefreshComplete();
        }
        if (position == 200) {
            SectionCourseInfoRes res = (SectionCourseInfoRes) data;
            if (res != null && res.getCode() == 1) {
                activity.hideLoadFailed();
                isSuccess = true;
                if (activity.isRefreshing) {
                    // 下拉刷新完成
                    // 将是否到头标志设置为true
                    activity.bottomLoadLocked = true;
                    activity.sectionListView.setHeaderEnd(activity.bottomLoadLocked);
                    activity.isParticalMode = res.getEnd() == 1 ? true : false;
                    activity.courseInfo = null;
                    activity.courseInfo = res;
                    // A refresh response must carry course detail, since its gid is copied here.
                    activity.gid = res.getCourseDetailInfo().getGid();
                    // 刷新页面
                    activity.refreshSectionList();
                } else {
                    // 刷新顶部或者底部加载完成
                    if (res.getSections() == null || res.getSections().size() == 0) {
                        // An empty answer with direction 0 sets isParticalMode and redraws; any
                        // other direction sets the head lock instead.
                        if (activity.loadDirection == 0) {
                            activity.isParticalMode = true;
                            // 刷新页面
                            activity.refreshAdapter();
                        } else {
                            // 将是否到头标志设置为true
                            activity.bottomLoadLocked = true;
                            activity.sectionListView.setHeaderEnd(activity.bottomLoadLocked);
                        }
                    } else {
                        int contentCount = 0;
                        // Direction 0 appends at the tail and takes the end flag as
                        // isParticalMode; other directions prepend and take it as the head lock.
                        if (activity.loadDirection == 0) {
                            // 全部添加到列表尾部
                            activity.courseInfo.getSections().addAll(res.getSections());
                            activity.isParticalMode = res.getEnd() == 1 ? true : false;
                        } else {
                            // 全部添加到列表头部
                            activity.courseInfo.getSections().addAll(0, res.getSections());
                            activity.bottomLoadLocked = res.getEnd() == 1 ? true : false;
                            activity.sectionListView.setHeaderEnd(activity.bottomLoadLocked);
                        }
                        // 刷新页面
                        activity.refreshAdapter();
                        // After prepending, the list moves so the row that was first before stays
                        // in view. Example: 3 new rows in a list now 10 long select index 3; if
                        // all rows are new, e.g. 5 of 5, the index is clamped to 4.
                        if (activity.loadDirection != 0) {
                            contentCount = res.getSections().size();
                            int currentCount = activity.courseInfo.getSections().size();
                            int index = contentCount > 0 ? contentCount : 0;
                            index = index >= currentCount ? currentCount - 1 : index;
                            activity.sectionListView.getRefreshableView().setSelection(index);
                        }
                    }
                }
                // 初始化播放器
                activity.initVideo();
            }
            // 更新状态
            if (activity.courseInfo != null) {
                if (activity.courseInfo.getSections() != null && !activity.courseInfo.getSections().isEmpty()) {
                    int currentFloor = activity.courseInfo.getSections().size();
                    // Keeps the largest section count seen, e.g. 12 stays 12 after a load that
                    // leaves 8 sections.
                    activity.maxViewedFloor = activity.maxViewedFloor >= currentFloor
                            ? activity.maxViewedFloor
                            : currentFloor;
                }
            }
        }

        // 如果加载失败，显示重新加载按钮
        if (!isSuccess) {
            activity.showLoadFailed();
        }
    }
}
