/*
 * Runs StartActivity's version-update check when executed, with no other work.
 */
package com.velbevik.show;

class InitRunnable implements Runnable {

    /*package*/ final StartActivity activity;

    /*package*/ InitRunnable(StartActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.checkVersionUpdate();
    }
}
