/*
 * Applies an account response to the personal fragment as a Runnable. A non-null account on status
 * 200 is stored on the owner. The owner is then either set up with its adapter or has its existing
 * adapter updated and page 1 of topics reloaded. A non-200 status or a null body falls back to
 * local data and sets up the adapter.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.AccountRes;

class CollegePersonalAccountTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegePersonalFragment owner;

    CollegePersonalAccountTask(CollegePersonalFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.status == 200) {
            AccountRes data = (AccountRes) this.result;
            if (data != null) {
                this.owner.account = data;
                // When hasMore is true it is cleared and setupAdapter runs; when it is false and
                // no adapter exists yet, the account is stored but nothing else happens.
                if (this.owner.hasMore) {
                    this.owner.hasMore = false;
                    this.owner.setupAdapter();
                } else if (this.owner.adapter != null) {
                    this.owner.adapter.setAccountRes(data);
                    this.owner.loadTopics(1);
                }
            } else {
                // A null body is handled the same as a non-200 status: local data is loaded, then
                // the adapter is set up.
                this.owner.getLocalData();
                this.owner.setupAdapter();
            }
        } else {
            this.owner.getLocalData();
            this.owner.setupAdapter();
        }
    }
}
