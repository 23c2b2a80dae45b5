/*
 * Applies one banner request's outcome to a CollegeLectureFragment when run. Only status 200 with
 * a non-null BannerRes whose code is 1 and whose list is non-empty changes the fragment's banners
 * list; any other outcome leaves it untouched.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerRes;

import java.net.HttpURLConnection;
import java.util.List;

class BannerResultHandler implements Runnable {
    private final int code;
    private final Object response;
    final CollegeLectureFragment fragment;

    BannerResultHandler(CollegeLectureFragment collegeLectureFragment, int code, Object response) {
        this.fragment = collegeLectureFragment;
        this.code = code;
        this.response = response;
    }

    public void run() {
        if (this.code == HttpURLConnection.HTTP_OK) {
            // With status 200 the response must be a BannerRes or null, since any other type fails
            // this cast.
            BannerRes res = (BannerRes) this.response;
            if (res != null && res.getCode() == 1) {
                List<BannerInfo> bannerInfos = res.getList();
                if (bannerInfos != null && !bannerInfos.isEmpty()) {
                    // First load hands the list to the banner view; later loads only refill it
                    if (this.fragment.banners.isEmpty()) {
                        this.fragment.banners.addAll(bannerInfos);
                        this.fragment.bannerView.setBanners(this.fragment.banners);
                        return;
                    }
                    // Clearing first makes the new list replace the old entries instead of being
                    // appended after them.
                    this.fragment.banners.clear();
                    this.fragment.banners.addAll(bannerInfos);
                }
            }
        }
    }
}
