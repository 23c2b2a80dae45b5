/*
 * Runs in the background: it copies the fragment's segment paths, merges them, merges those low
 * copies that exist, and stores both results on the fragment. It then opens the video preview on
 * success. isStopping is set for the whole background step.
 */
package com.bralefen.effvideo;

import android.os.AsyncTask;

import com.qihoo.media.WelsaTix;

import java.io.File;
import java.util.ArrayList;

/**
 * Joins the recorded segments into one video (and their low copies into one), then opens the
 * preview.
 */
final class SegmentMergeTask extends AsyncTask<Void, Void, Boolean> {
    private final LocalVideoFragment fragment;

    SegmentMergeTask(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One part needs no merge and is returned as is; otherwise the result is the merged target, or
     * null if merging fails.
     */
    private static String merge(ArrayList<String> parts, String target) {
        if (parts.size() == 1) {
            return parts.get(0);
        }
        return WelsaTix.mergeVideos(parts, target) ? target : null;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        fragment.isStopping.set(true);
        try {
            ArrayList<String> parts = new ArrayList<String>(fragment.videoPaths);
            // No segments means no preview.
            if (parts.isEmpty()) {
                return false;
            }
            File first = new File(parts.get(0));
            // Merged files go next to the first segment and are named after it with a merged_
            // prefix.
            String video = merge(parts, first.getParent() + "/merged_" + first.getName());
            ArrayList<String> lows = new ArrayList<String>();
            for (String low : fragment.lowVideoPaths) {
                if (new File(low).exists()) {
                    lows.add(low);
                }
            }
            String low = lows.isEmpty() ? video : merge(lows, first.getParent() + "/lowmerged_" + first.getName());
            if (video == null) {
                return false;
            }
            fragment.currentVideoPath = video;
            // A failed low merge falls back to the full video.
            fragment.currentLowVideoPath = low != null ? low : video;
            return true;
        } finally {
            fragment.isStopping.set(false);
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok && fragment.getActivity() != null) {
            LocalVideoFragment.openVideoPreview(fragment);
        }
    }
}
