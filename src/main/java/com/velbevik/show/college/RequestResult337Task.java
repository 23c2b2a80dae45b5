/*
 * Runs on the UI thread with the reply to request 337 for CollegeArticleSectionActivity. It ends
 * the loading and pull-refresh states, then either shows the load failure or puts the returned
 * sections into the activity's courseInfo, updates the paging flags and scrolls. Which floor it
 * scrolls to depends on particalSectionId, and this task resets that field to -1 after a step, so
 * a later reply is handled as a jump.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * The floors around a redirect target. They replace the listed floors. A step through the
 * participation floors (particalSectionId 0: older, 1: newer) moves particalIndex and shows that
 * floor; a jump (-1) shows the floor that was asked for.
 */
class RequestResult337Task implements Runnable {

    final CollegeArticleSectionActivity activity;
    private final int result;
    private final Object response;

    RequestResult337Task(CollegeArticleSectionActivity activity, int result, Object response) {
        this.activity = activity;
        this.result = result;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideLoadingLayout();
        if (activity.sectionListView.isRefreshing()) {
            activity.sectionListView.onRefreshComplete();
        }
        SectionCourseInfoRes res = (SectionCourseInfoRes) response;
        // A status other than 200, a missing reply, a code other than 1 or no section list each
        // count as failure, and courseInfo is then left as it was.
        if (result != 200 || res == null || res.getCode() != 1 || res.getSections() == null) {
            activity.showLoadFailed();
            return;
        }
        if (activity.courseInfo == null) {
            activity.courseInfo = res;
        } else {
            activity.courseInfo.getSections().clear();
            activity.courseInfo.getSections().addAll(res.getSections());
        }
        activity.bottomLoadLocked = false;
        activity.sectionListView.setHeaderEnd(activity.bottomLoadLocked);
        // An end value of 1 turns participation mode on; any other value turns it off.
        activity.isParticalMode = res.getEnd() == 1;
        activity.refreshAdapter();
        // Example: with particalIndex 3, a step with particalSectionId 1 moves to index 2 and one
        // with 0 moves to 4, and the floor at that index is scrolled to; the moved index must
        // still lie inside particalFloors because it indexes the array directly.
        if (activity.particalSectionId != -1 && activity.particalFloors != null) {
            if (activity.particalSectionId == 1) {
                activity.particalIndex--;
            } else {
                activity.particalIndex++;
            }
            activity.particalSectionId = -1;
            activity.updateParticalButtons();
            activity.scrollToSection(200, activity.particalFloors[activity.particalIndex]);
        } else {
            // A jump, or a step when particalFloors is null, scrolls to redirectFloorId; 200 or
            // 201 is passed through to scrollToSection unchanged.
            activity.scrollToSection(201, activity.redirectFloorId);
        }
    }
}
