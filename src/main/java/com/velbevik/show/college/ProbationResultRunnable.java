/*
 * Applies one page of probation items to the list screen. Under the probationList lock it hides
 * loading, ends the refresh, stores the items and the server time, and refreshes the adapter. On
 * the first filled page it also starts the one-second countdown timer. A failed page rolls back
 * the page number and shows the error view.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.server.data.ProbationRes;
import com.velbevik.show.utils.PxDpTransformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ProbationResultRunnable implements Runnable {

    private final int code;
    private final Object result;

    ProbationResultRunnable(CollegeProbationActivity activity, int code, Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    final CollegeProbationActivity activity;

    @Override
    public void run() {
        // This is the same lock the countdown timer task takes, so a tick cannot run in the middle
        // of this update.
        synchronized (activity.probationList) {
            activity.hideLoading();
            if (activity.refreshListView.isRefreshing()) {
                activity.refreshListView.onRefreshComplete();
            }
            boolean load = false;
            if (code == 200) {
                ProbationRes probationRes = (ProbationRes) result;
                if (probationRes != null && probationRes.getCode() == 1) {
                    List<ProbationInfo> list = probationRes.getList();
                    // A null or empty list still counts as loaded. The list, server time and timer
                    // are left as they were, and no error is shown.
                    if (list != null && !list.isEmpty()) {
                        if (activity.page == 1) {
                            activity.probationList.clear();
                        }
                        activity.probationList.addAll(probationRes.getList());
                        // The server date must match yyyyMMddHHmmss in the default locale. If
                        // parsing fails, the previous serverTime stays and is still passed to the
                        // adapter.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        try {
                            Date date = format.parse(probationRes.getServerdate());
                            activity.serverTime = date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        activity.adapter.setServerDate(activity.serverTime);
                        activity.adapter.notifyDataSetChanged();
                        if (!activity.timerStarted) {
                            // Visible rows are estimated as list height over a 242dp row. Example:
                            // a 1000px list with 242dp equal to 484px gives ceil(2.07) = 3.
                            activity.visibleItemCount = (int) Math.ceil(activity.refreshListView.getHeight() * 1.0 / PxDpTransformer.dpToPx(activity, 242));
                            // The timer first fires after one second and then every second.
                            // timerStarted is set even when there is no timer, so scheduling is
                            // tried only once.
                            if (activity.timer != null) {
                                activity.timer.schedule(activity.timerTask, 1000, 1000);
                            }
                            activity.timerStarted = true;
                        }
                    }
                    load = true;
                }
            }
            // Example: a failed page 2 sets page back to 1, while a failed page 1 stays at 1; the
            // error view is shown in both cases.
            if (!load) {
                if (activity.page != 1) {
                    activity.page--;
                }
                activity.showErrorView();
            }
        }
    }

}
