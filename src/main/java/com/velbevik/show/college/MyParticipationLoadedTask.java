/*
 * Runs when the request for the user's participated sections completes and moves the section
 * screen into participation mode. With a status other than 200 nothing happens, not even hiding
 * the loading layout; with response code 1 it unlocks loading at the list head, stores the
 * participated section ids, and either builds the course list for a first jump or replaces the
 * current sections, then scrolls to the first participated section.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.MyParticipationRes;
import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * @参与信息加载完成
 */
class MyParticipationLoadedTask implements Runnable {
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
    MyParticipationLoadedTask(CollegeArticleSectionActivity activity, int position, Object data) {
        this.activity = activity;
        this.position = position;
        this.data = data;
    }

    @Override
    public void run() {
        if (position == 200) {
            activity.hideLoadingLayout();
            MyParticipationRes res = (MyParticipationRes) data;
            if (res != null && res.getCode() == 1) {
                // 解除到头限制
                activity.bottomLoadLocked = false;
                activity.sectionListView.setHeaderEnd(activity.bottomLoadLocked);
                activity.isParticalMode = res.getEnd() == 1 ? true : false;
                // The ids are cleared before the checks below, so an empty answer leaves no ids
                // from an earlier load for the previous-section button to use.
                activity.particalFloors = null;
                if (res.getSectionids() == null || res.getSectionids().length == 0) {
                    Toast.makeText(activity, R.string.no_partical, Toast.LENGTH_SHORT).show();
                } else {
                    if (res.getSections() == null || res.getSections().isEmpty()) {
                        Toast.makeText(activity, R.string.no_partical, Toast.LENGTH_SHORT).show();
                    } else {
                        // 添加章节
                        activity.particalIndex = 0;
                        activity.particalFloors = res.getSectionids();
                        activity.updateParticalButtons();
                        if (activity.isThroughToPartical) {
                            // A course list is built from the response only when none exists yet;
                            // course detail is copied over whenever the response has one.
                            if (activity.courseInfo == null) {
                                activity.courseInfo = new SectionCourseInfoRes();
                                activity.courseInfo.setSections(res.getSections());
                            }
                            if (res.getCourseDetailInfo() != null) {
                                activity.courseInfo.setCourseDetailInfo(res.getCourseDetailInfo());
                            }
                            // Clearing the flag sends later responses to the other branch, which
                            // edits the existing list in place.
                            activity.isThroughToPartical = false;
                            activity.refreshSectionList();
                            activity.scrollToSection(200, activity.particalFloors[activity.particalIndex]);
                            if (!activity.isFromProbation) {
                                activity.particalTipLayout.setVisibility(View.VISIBLE);
                            }
                            // 初始化播放器
                            activity.initVideo();
                        } else {
                            // This branch needs courseInfo and its section list to exist already;
                            // the list is emptied and refilled rather than replaced.
                            activity.courseInfo.getSections().clear();
                            activity.courseInfo.getSections().addAll(res.getSections());
                            activity.refreshAdapter();
                            activity.particalTipLayout.setVisibility(View.VISIBLE);
                            activity.scrollToSection(200, activity.particalFloors[activity.particalIndex]);
                        }
                    }
                }
            }
        }
    }
}
