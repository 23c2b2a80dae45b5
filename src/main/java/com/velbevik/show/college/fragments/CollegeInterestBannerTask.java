/*
 * Replaces the interest fragment's banner list with a fetched one and hands that list to the
 * banner adapter. It acts only on status 200, code 1 and a non-empty list; any other response
 * leaves the banners already shown untouched.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerRes;

import java.util.List;

class CollegeInterestBannerTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeInterestFragment owner;

    CollegeInterestBannerTask(CollegeInterestFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.status == 200) {
            BannerRes data = (BannerRes) this.result;
            if (data != null && data.getCode() == 1) {
                List<BannerInfo> banners = data.getList();
                if (banners != null && !banners.isEmpty()) {
                    // The list is cleared and refilled in place, so the owner's banners field
                    // keeps pointing to the same list object that goes to setBanners.
                    this.owner.banners.clear();
                    this.owner.banners.addAll(banners);
                    this.owner.bannerAdapter.setBanners(this.owner.banners);
                }
            }
        }
    }
}
