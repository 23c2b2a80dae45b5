/*
 * start runs scan on a new thread, which opens the video and takes frames at even steps from start
 * to end. It runs the platform face detector on each frame and keeps the position of the frame
 * holding the single most confident face. The callback then gets, on the worker thread, whether
 * any face scored above zero and that position (-1 when none). This happens unless stop set the
 * shared volatile flag first, which also ends the frame loop early.
 */
package com.qihoo.videoeditor.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.qihoo.videoeditor.observers.IFaceDetectorCallback;

/**
 * Scans frames of the clip [start, end] (ms) on a worker thread for faces and reports whether one
 * was found and the position of the frame with the most confident face.
 */
public class FaceDetector {
    /** Frames looked at over the clip. */
    private static final int SAMPLES = 10;
    /**
     * Caps the faces the platform detector reports per frame and sets the size of the array it
     * fills.
     */
    private static final int MAX_FACES = 3;

    private final Context mContext;
    private final String mVideoPath;
    private final int mStart;
    private final int mEnd;
    private final IFaceDetectorCallback mCallback;
    private volatile boolean mStopped;
    private Thread mThread;

    public FaceDetector(Context context, String videoPath, int start, int end, IFaceDetectorCallback callback) {
        mContext = context;
        mVideoPath = videoPath;
        mStart = start;
        mEnd = end;
        mCallback = callback;
    }

    public void start() {
        mStopped = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long best = scan();
                if (!mStopped && mCallback != null) {
                    mCallback.onDetectorCompleted(best >= 0, best);
                }
            }
        });
        mThread.start();
    }

    /** Stops the scan; the callback is not called afterwards. */
    public void stop() {
        mStopped = true;
    }

    private long scan() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long bestPosition = -1;
        float bestConfidence = 0;
        try {
            retriever.setDataSource(mVideoPath);
            // Example: start 0 and end 5000 give a step of 500 and frames at 0, 500, ... 5000,
            // eleven in all. A range shorter than ten ms steps by 1, and an end before the start
            // takes no frame.
            int step = Math.max(1, (mEnd - mStart) / SAMPLES);
            for (long pos = mStart; pos <= mEnd && !mStopped; pos += step) {
                // Positions are in ms and the retriever takes microseconds, hence the factor of
                // 1000; the nearest sync frame is returned.
                Bitmap frame = retriever.getFrameAtTime(pos * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // The platform detector wants an RGB_565 picture of even width.
                int w = frame.getWidth() & ~1;
                // Drawing into a bitmap of the even width drops at most the last pixel column,
                // e.g. a width of 721 becomes 720.
                Bitmap rgb = Bitmap.createBitmap(w, frame.getHeight(), Bitmap.Config.RGB_565);
                new android.graphics.Canvas(rgb).drawBitmap(frame, 0, 0, null);
                frame.recycle();
                android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
                int found = new android.media.FaceDetector(w, rgb.getHeight(), MAX_FACES).findFaces(rgb, faces);
                rgb.recycle();
                for (int i = 0; i < found; i++) {
                    if (faces[i] != null && faces[i].confidence() > bestConfidence) {
                        bestConfidence = faces[i].confidence();
                        bestPosition = pos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bestPosition;
    }
}
