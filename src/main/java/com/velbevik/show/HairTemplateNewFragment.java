package com.velbevik.show;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.theards.HairTemplateDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * The hair templates that have not been used yet, then the hair styles the server offers (request
 * 211, kept in Config's promotion hairs) that are not on this device: tapping one of those
 * downloads it (HairTemplateDownloader) as a template of the user's own, then returns it like the
 * others.
 */
public class HairTemplateNewFragment extends HairTemplateListFragment {

    @Override
    Cursor queryTemplates() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getContentResolver().query(HairTemplateDBAdapter.CONTENT_URI, null,
                HairTemplateDBAdapter.isUsedColumn + "=? AND " + HairTemplateDBAdapter.isPromotionColumn + "=?",
                new String[] {"0", "0"}, HairTemplateDBAdapter.dateDownloadedColumn + " DESC");
    }

    final Map<Integer, HairTemplateInfo> offered = new HashMap<Integer, HairTemplateInfo>();
    boolean downloading;

    @Override
    void addOfferedTemplates() {
        offered.clear();
        if (getActivity() == null) {
            return;
        }
        for (HairTemplateInfo info : Config.getInstance().getPromotionHairs()) {
            if (info != null && !ids.contains(info.getId())
                    && !MKDataHelper.hasHairTemplate(getActivity().getContentResolver(), info.getId())) {
                offered.put(info.getId(), info);
                ids.add(info.getId());
                names.add(info.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HairTemplateInfo info = offered.get(ids.get(position));
        if (info == null) {
            super.onItemClick(parent, view, position, id);
        } else if (!downloading && getActivity() != null) {
            downloading = true;
            HairTemplateItemInfo item = new HairTemplateItemInfo();
            item.setId(info.getId());
            item.setName(info.getName());
            item.setIconurl(info.getIconUrl());
            item.setThumburl(info.getThumbUrl());
            item.setBigthumburl(info.getBigThumbUrl());
            item.setMakeupurl(info.getMakeupurl());
            item.setPackagename(info.getUrl());
            item.setPackageMD5(info.getUrlMD5());
            item.setIsChangeColor(info.canChangeColor() ? 1 : 0);
            new HairTemplateDownloader(getActivity(), item, new OfferDownloadListener(position)).start();
        }
    }

    /** The offered template downloaded: it is chosen; a failed download says so. */
    final class OfferDownloadListener implements HairTemplateDownloader.OnDownlaoderListener {
        private final int position;

        OfferDownloadListener(int position) {
            this.position = position;
        }

        @Override
        public void onStart(HairTemplateItemInfo templateInfo) {
        }

        @Override
        public void onProgress(HairTemplateItemInfo templateInfo, int progress) {
        }

        @Override
        public void onSuccess(HairTemplateItemInfo templateInfo) {
            downloading = false;
            offered.remove(templateInfo.getId());
            HairTemplateNewFragment.super.onItemClick(null, null, position, 0);
        }

        @Override
        public void onFailure(HairTemplateItemInfo templateInfo) {
            downloading = false;
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Back at the list (e.g. from the downloaded list): it may have changed. */
    final void onHostResume() {
        if (gridView != null) {
            reload();
        }
    }

    /** The list keeps no state of its own that back would undo. */
    final void onHostBackPressed() {
    }
}
