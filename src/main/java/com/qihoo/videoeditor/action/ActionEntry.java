package com.qihoo.videoeditor.action;

/**
 * One recorded edit: its type, the range it covers (start and end, in ms of the source video)
 * and the tool's own data.
 */
public class ActionEntry {
    private final ActionType mType;
    private final int mStart;
    private final int mEnd;
    private Object mData;

    public ActionEntry(ActionType type, int start, int end) {
        mType = type;
        mStart = start;
        mEnd = end;
    }

    public ActionType getType() {
        return mType;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
