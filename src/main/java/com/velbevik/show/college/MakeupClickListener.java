/*
 * Opens a phase's makeup resource and starts a try-on when its view is clicked. The makeup URL is
 * hashed into a file path under the hair directory, and that path goes to the adapter's listener.
 * A makeup or hair try-on is then requested with the adapter's template and color index.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.TrackUtils;

class MakeupClickListener implements View.OnClickListener {

    private final PhaseInfo info;

    MakeupClickListener(ArticleSectionListAdapter adapter, PhaseInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    final ArticleSectionListAdapter adapter;

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener, or when the makeup URL is null or empty.
        if (adapter.loadMoreListener == null)
            return;
        if (info.getMakeupurl() == null || info.getMakeupurl().length() == 0)
            return;
        // The cache id is the MD5 of the URL bytes under Common.HAIR_DIR, so the same URL always
        // maps to the same file path.
        String md5 = MD5Utils.getMD5(info.getMakeupurl().getBytes());
        String cacheId = Common.HAIR_DIR + "/" + md5;
        String path = FileUtils.getFilePath(cacheId);
        adapter.loadMoreListener.onUrlOpen(path);
        // Try-on needs both template and colorIndex; if either is missing, it is skipped after the
        // URL has already been opened. Both are parsed as integers, so a non-numeric value throws
        // NumberFormatException.
        if (adapter.template != null && adapter.colorIndex != null) {
            int template = Integer.parseInt(adapter.template);
            int colorIndex = Integer.parseInt(adapter.colorIndex);
            // Templates that canAccess allows go to onMakeupTryOn and log a click event. Others
            // go to onHairTryOn with the phase's hair info.
            if (adapter.canAccess(template)) {
                adapter.loadMoreListener.onMakeupTryOn(cacheId, info.getMid(), 2,
                        template, colorIndex);
                TrackUtils.logEvent(adapter.context,
                        "school_makeup_click", UserConfig.getInstance().getUserId(),
                        adapter.courseInfo.getCourseDetailInfo().getCid(),
                        info.getMid(), null, null);
            } else {
                HairTemplateItemInfo hair = info.getHair();
                adapter.loadMoreListener.onHairTryOn(cacheId, hair, info.getMid(), 2,
                        template, colorIndex);
            }

        }

    }
}
