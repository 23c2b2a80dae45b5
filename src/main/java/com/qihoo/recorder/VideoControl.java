/*
 * Holds, as a lazy singleton, what the current take started with and a live microphone level.
 * startRecord copies the game and faceu state from BeautyEngine, and release resets it.
 * startCapAudio runs a thread that reads 16-bit mono PCM at 44100 Hz and publishes each buffer's
 * RMS as voiceValue until stopCapAudio clears the flag that thread polls.
 */
package com.qihoo.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bralefen.effvideo.BeautyEngine;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Recording state of the effects camera: what kind of take is running (plain or game, which
 * game, which faceu) and the microphone level that the sound game reads.
 */
public class VideoControl {
    private static VideoControl instance;

    /**
     * 0 marks a plain take and 1 a game take; recordGameId is -1 when no game ran.
     */
    private int recordType = 0;
    private int recordGameId = -1;
    private FaceItemBean faceuInfo;
    /**
     * Volatile because the capture thread writes these fields while other threads read them
     * without a lock.
     */
    private volatile float voiceValue = 0f;
    private volatile boolean capturing = false;
    private Thread captureThread;

    public static synchronized VideoControl getInstance() {
        if (instance == null) {
            instance = new VideoControl();
        }
        return instance;
    }

    /** Marks a take as started: type 1 for a game take, with the game and faceu running now. */
    public final void startRecord() {
        BeautyEngine engine = BeautyEngine.getInstance();
        recordType = engine.isGameOn() ? 1 : 0;
        recordGameId = engine.isGameOn() ? engine.getGameType() : -1;
        faceuInfo = engine.getFaceuItem();
    }

    public final int getRecordType() {
        return recordType;
    }

    public final int getRecordGameId() {
        return recordGameId;
    }

    public final FaceItemBean getFaceuInfo() {
        return faceuInfo;
    }

    /** Microphone level of the last read, 0..1. */
    public final float getVoiceValue() {
        return voiceValue;
    }

    public final synchronized void startCapAudio() {
        // A call while capture is flagged returns without starting another thread.
        if (capturing) {
            return;
        }
        capturing = true;
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                captureLoop();
            }
        }, "VideoControl-audio");
        captureThread.start();
    }

    private void captureLoop() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports errors as zero or negative values, and 4096 bytes is used
        // instead.
        if (size <= 0) {
            size = 4096;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return;
            }
            record.startRecording();
            // size counts bytes and each 16-bit sample takes two, so 4096 bytes give a 2048-sample
            // buffer.
            short[] buffer = new short[size / 2];
            while (capturing) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (double) buffer[i] * buffer[i];
                }
                // RMS over full scale: samples all at plus or minus 16384 give 16384/32767, about
                // 0.5, and silence gives 0.
                voiceValue = (float) (Math.sqrt(sum / read) / Short.MAX_VALUE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Throwable ignored) {
                }
                record.release();
            }
            // Zeroed so readers see silence after capture ends for any reason.
            voiceValue = 0f;
            synchronized (this) {
                // Only the thread still registered clears the state, so an older thread does not
                // clear the flag of a newer capture.
                if (captureThread == Thread.currentThread()) {
                    capturing = false;
                    captureThread = null;
                }
            }
        }
    }

    /**
     * Only requests the stop; the loop notices after its current read returns and then releases
     * the recorder itself.
     */
    public final synchronized void stopCapAudio() {
        capturing = false;
        captureThread = null;
    }

    public final void release() {
        stopCapAudio();
        recordType = 0;
        recordGameId = -1;
        faceuInfo = null;
    }
}
