/*
 * Soundtrack choice: whether the original audio stays on, and an optional background track path.
 */
package com.qihoo.videoeditor.data;

import android.text.TextUtils;

public class SoundtrackActionData {
    /**
     * Original audio is on by default.
     */
    private boolean mOriginalSoundtrackEnabled = true; // 是否开启原声
    private String mBackgroundSoundtrackPath;

    public SoundtrackActionData() {

    }

    /**
     * Copies both settings from another instance, which must be non-null.
     */
    public SoundtrackActionData(SoundtrackActionData data) {
        mOriginalSoundtrackEnabled = data.isOriginalSoundtrackEnabled();
        mBackgroundSoundtrackPath = data.getBackgroundPath();
    }

    public void setOriginalSoundtrackEnabled(boolean isEnabled) {
        mOriginalSoundtrackEnabled = isEnabled;
    }

    public void setBackgroundPath(String path) {
        mBackgroundSoundtrackPath = path;
    }

    public boolean isOriginalSoundtrackEnabled() {
        return mOriginalSoundtrackEnabled;
    }

    /**
     * Counts as enabled only when the path is non-null and non-empty.
     */
    public boolean isBackgroundSoundtrackEnabled() {
        return !TextUtils.isEmpty(mBackgroundSoundtrackPath);
    }

    public String getBackgroundPath() {
        return mBackgroundSoundtrackPath;
    }
}
