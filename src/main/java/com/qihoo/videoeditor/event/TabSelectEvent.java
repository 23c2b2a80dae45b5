package com.qihoo.videoeditor.event;

/**
 * A tool tab of the editor was picked: the id of the tab's view.
 */
public class TabSelectEvent {
    private final int mTabId;

    public TabSelectEvent(int tabId) {
        mTabId = tabId;
    }

    public int getTabId() {
        return mTabId;
    }
}
