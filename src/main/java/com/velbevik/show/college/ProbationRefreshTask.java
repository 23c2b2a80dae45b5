/*
 * Updates the probation countdowns on each tick of the activity's timer.
 */
package com.velbevik.show.college;

import java.util.TimerTask;

class ProbationRefreshTask extends TimerTask {

    ProbationRefreshTask(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;

    @Override
    public void run() {
        // Locking probationList keeps a tick from running while a result runnable clears or
        // extends the list under the same lock.
        synchronized (activity.probationList) {
            activity.updateCountdown();
        }
    }
}
