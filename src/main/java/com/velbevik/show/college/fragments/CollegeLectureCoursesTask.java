/*
 * Applies a lecture-courses response to the owning fragment as a Runnable. It clears the loading
 * state and any refresh animation, then on status 200 with code 1 pushes groups, hot topics, trial
 * banners and banners to their views. It also merges the course page into the fragment's list,
 * records the last course id, and queues a refresh tip showing how many courses arrived. On
 * failure it steps the page back and shows the load-error view.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.R;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.server.data.CoursesRes;
import com.velbevik.show.server.data.TryBanner;

import java.util.List;

class CollegeLectureCoursesTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeLectureFragment owner;

    CollegeLectureCoursesTask(CollegeLectureFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        boolean success = false;
        // Loading is hidden before the status check, so the indicator is cleared on failure as
        // well as on success.
        this.owner.hideLoading();
        if (this.owner.courseListView.isRefreshing()) {
            this.owner.courseListView.onRefreshComplete();
        }
        if (this.status == 200) {
            CoursesRes res = (CoursesRes) this.result;
            if (res != null && res.getCode() == 1) {
                success = true;
                // Group list and hot topics are passed on without a null check, unlike the lists
                // below.
                this.owner.adapter.setGroupList(res.getSnsicon_v2());
                this.owner.adapter.setHotTopics(res.getHottopics());
                List<TryBanner> tryBanners = res.getTrybanner();
                if (tryBanners != null && !tryBanners.isEmpty()) {
                    // The image cache is handed over before showBanner so it is already in place
                    // when the banners are shown.
                    this.owner.probationView.setRemoteImageCache(this.owner.imageCache);
                    this.owner.probationView.showBanner(tryBanners);
                }
                List<BannerInfo> banners = res.getBannerlist();
                if (banners != null && !banners.isEmpty()) {
                    // Only the first non-empty banner response calls setBanners; later ones
                    // replace the list's contents in place without calling it again.
                    if (this.owner.banners.isEmpty()) {
                        this.owner.banners.addAll(banners);
                        this.owner.bannerView.setBanners(this.owner.banners);
                    } else {
                        this.owner.banners.clear();
                        this.owner.banners.addAll(banners);
                    }
                }
                List<CourseInfo> courses = res.getList();
                int count = res.getTotalnum();
                // An empty or null course list still counts as success: nothing is merged, and the
                // refresh flags stay set for the next response.
                if (courses != null && !courses.isEmpty()) {
                    if (this.owner.page == 1) {
                        this.owner.courses.clear();
                    }
                    // Pulled-in newer courses go to the top of the list
                    if (this.owner.pendingRefresh || this.owner.resetRequested) {
                        this.owner.courses.addAll(0, courses);
                    } else {
                        this.owner.courses.addAll(courses);
                    }
                    int sizeCurr = courses.size();
                    // The last course of this batch is remembered; for example, with a batch of 10
                    // courses, preCourseId becomes the cid of courses.get(9).
                    this.owner.preCourseId = courses.get(sizeCurr - 1).getCid();
                    this.owner.refreshAdapter();
                    // Both flags are cleared only here, so they stay set when updateTipView is
                    // null.
                    if ((this.owner.resetRequested || this.owner.pendingRefresh) && this.owner.updateTipView != null) {
                        this.owner.pendingRefresh = false;
                        this.owner.resetRequested = false;
                        if (sizeCurr > 0) {
                            // Example: 8 new courses fill the refresh_tip format with 8.
                            this.owner.updateTipView.setText(String.format(this.owner.getResources().getString(R.string.refresh_tip), new Object[]{Integer.valueOf(sizeCurr)}));
                            // Removing any queued message 1 first leaves a single show request
                            // pending; CollegeLectureHandler treats 1 as the show step.
                            this.owner.handler.removeMessages(1);
                            this.owner.handler.sendEmptyMessage(1);
                        }
                    }
                    if (this.owner.page == 1) {
                        // On page 1 the response's total count, not a list index, is stored in
                        // lastScrollPosition.
                        this.owner.lastScrollPosition = count;
                    }
                }
            }
        }
        if (!success) {
            // Example: a failed page 3 sets page to 2; the error view is shown on every failure,
            // including page 1.
            if (this.owner.page != 1) {
                CollegeLectureFragment collegeLectureFragment = this.owner;
                collegeLectureFragment.page = collegeLectureFragment.page - 1;
            }
            this.owner.showLoadError();
        }
    }
}
