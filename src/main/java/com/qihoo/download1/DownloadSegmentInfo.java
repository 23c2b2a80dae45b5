/*
 * Tracks the byte ranges of a download split into segments, keyed by segment index, and saves or
 * restores them as a JSON array string. A segment's start position moves forward as data arrives,
 * and a segment counts as finished once its start passes its end. serialization returns null when
 * the stop flag is set, when there are no segments or on a JSON error, so a stop request blocks
 * saving.
 */
package com.qihoo.download1;

import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSegmentInfo {

    private static final String TAG = "DownloadSegmentInfo";

    private volatile boolean isStop;

    private SparseArray<SegmentInfo> mSegmentArray;

    public DownloadSegmentInfo(int count) {
        // count is only the initial capacity; more segments can still be added.
        mSegmentArray = new SparseArray<SegmentInfo>(count);
    }

    public void addSegmentInfo(int index, long startPos, long endPos) {
        SegmentInfo segmentInfo = new SegmentInfo();
        segmentInfo.mIndex = index;
        segmentInfo.mEndPosition = endPos;
        segmentInfo.mStartPosition = startPos;
        // A segment with the same index is replaced.
        mSegmentArray.put(index, segmentInfo);
    }

    /**
     * The value is added to the start, so it is an amount of bytes, not an absolute position:
     * start 0 followed by updates of 100 and 50 gives 150. Unknown indexes are ignored.
     */
    public void updateSegmentInfo(int index, long currentPos) {
        SegmentInfo updateSegment = mSegmentArray.get(index);
        if (updateSegment != null) {
            updateSegment.mStartPosition += currentPos;
        }
    }

    public SegmentInfo getSegmentInfo(int index) {
        return mSegmentArray.get(index);
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean checkFinishByIndex(int index) {
        boolean isFinished = false;
        // Returns false for a negative index, an empty array or an unknown index.
        if ((mSegmentArray != null) && (mSegmentArray.size() > 0) && (index >= 0)) {
            SegmentInfo segment = mSegmentArray.get(index);
            if (segment != null) {
                isFinished = segment.isFinished();
            }
        }
        return isFinished;
    }

    public String serialization() {
        String jsonString = null;
        try {
            // isStop is volatile, so a stop set on another thread is seen here.
            if (!isStop && (mSegmentArray != null) && (mSegmentArray.size() > 0)) {
                JSONArray jsonArray = new JSONArray();
                SegmentInfo segment = null;
                for (int i = 0; i < mSegmentArray.size(); ++i) {
                    segment = mSegmentArray.get(i);
                    if (segment != null) {
                        jsonArray.put(createJson(segment));
                    }
                }
                jsonString = jsonArray.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = null;
        }
        return jsonString;
    }

    /**
     * Adds to the existing segments without clearing them and overwrites equal indexes; missing
     * fields become 0. Returns true only for a non-empty array; a JSON error partway keeps the
     * segments added so far and returns false.
     */
    public boolean deserialize(String jsonString) {
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray segmentArray = new JSONArray(jsonString);
                if (segmentArray.length() > 0) {
                    SegmentInfo segment = null;
                    JSONObject positionJson = null;
                    for (int i = 0; i < segmentArray.length(); ++i) {
                        positionJson = segmentArray.getJSONObject(i);
                        segment = new SegmentInfo();
                        segment.mIndex = positionJson.optInt("index");
                        segment.mStartPosition = positionJson.optLong("startPos");
                        segment.mEndPosition = positionJson.optLong("endPos");
                        mSegmentArray.put(segment.mIndex, segment);
                    }
                    isSuccess = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * The keys written here must match the ones deserialize reads.
     */
    private JSONObject createJson(SegmentInfo info) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("index", info.mIndex);
        jsonObject.put("startPos", info.mStartPosition);
        jsonObject.put("endPos", info.mEndPosition);
        return jsonObject;
    }

    /**
     * 记录每一个segment的信息
     */
    class SegmentInfo {
        // segment 的索引
        public int mIndex;
        // segment 的起始位置
        public long mStartPosition;
        // segment 的结束位置
        public long mEndPosition;

        /**
         * The end position is inclusive: start 100 with end 99 is finished, while start 99 with
         * end 99 is not.
         */
        public boolean isFinished() {
            return (mStartPosition > mEndPosition);
        }

        @Override
        public String toString() {
            return "mIndex: " + mIndex + ", mStartPosition: " + mStartPosition + ", mEndPosition: " + mEndPosition;
        }
    }
}
