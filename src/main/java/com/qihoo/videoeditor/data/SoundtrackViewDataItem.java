/*
 * Soundtrack list entry with a name, a path, a selection flag and a resource id.
 */
package com.qihoo.videoeditor.data;

public class SoundtrackViewDataItem {
    public String mSoundtrackName = "";
    public boolean mIsSelected;
    public String mSoundtrackPath = "";
    /**
     * -1 when no resource id is set.
     */
    public int mResId = -1;

    public SoundtrackViewDataItem() {
        mIsSelected = false;
    }
}
