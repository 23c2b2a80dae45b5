package com.welsatix.callback;

/**
 * Tells the recorder whether a recording is running.
 */
public interface RecordStateProvider {
    boolean isRecording();
}
