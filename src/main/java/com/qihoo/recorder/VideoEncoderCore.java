/*
 * Encodes frames drawn onto an input Surface as H.264 and writes them into an MP4 file. The
 * constructor configures and starts the encoder and opens the muxer. The muxer only gets its
 * track, and only starts, once drainEncoder sees the encoder's output format. Callers draw to
 * getInputSurface, call drainEncoder(false) after frames, call drainEncoder(true) once at the end,
 * then call release.
 */
package com.qihoo.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;	// 详细的log选项

    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;						// 30帧每秒
    private static final int IFRAME_INTERVAL = 2;					// 2秒一个关键帧

    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private Surface mInputSurface;
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Width, height and bitRate go straight into the format; with 30 fps and a 2-second interval,
     * a sync frame comes about every 60 frames.
     */
    public VideoEncoderCore(int width, int height, int bitRate, File outFile) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        // COLOR_FormatSurface makes createInputSurface usable below, so input arrives as GL
        // drawing rather than as byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        // The bitrate-mode key exists only from API 21, so older devices keep the encoder's
        // default mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }

        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface has to sit between configure and start under MediaCodec's state
        // rules.
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();

        mMuxer = new MediaMuxer(outFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Stays -1 until the first INFO_OUTPUT_FORMAT_CHANGED, when addTrack supplies the real
        // index.
        mTrackIndex = -1;
        mMuxerStarted = false;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Each field is nulled after release, so a second call does nothing. The muxer is stopped only
     * if it started, because stopping an unstarted MediaMuxer throws IllegalStateException.
     */
    public void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mMuxer != null) {
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
        }
    }

    /**
     * Pulls every ready encoded buffer and writes it to the muxer. With endOfStream false it
     * returns as soon as the encoder has nothing ready within 10 ms. With true it first signals
     * end of input, then keeps polling until a buffer flagged end-of-stream arrives.
     */
    public void drainEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 10000;

        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            // When ending, a timeout does not leave the loop, because the final buffers may still
            // be on their way.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break; // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The old array is no longer valid after this status, so later indexes must use
                // the refreshed one.
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A muxer takes its track format once before start, so a second format change
                // cannot be applied.
                if (mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = mEncoder.getOutputFormat();

                // The output format carries the codec config, so the track is added and the muxer
                // started here, before any sample can be written.
                mTrackIndex = mMuxer.addTrack(newFormat);
                mMuxer.start();
                mMuxerStarted = true;
            } else if (encoderStatus < 0) {
                // other negative statuses are ignored
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    mBufferInfo.size = 0;
                }

                // Config buffers were zeroed above, so only real frames reach the muxer.
                if (mBufferInfo.size != 0) {
                    if (!mMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    ((Buffer) encodedData).position(mBufferInfo.offset);
                    ((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                }

                // Each buffer is handed back, even when empty, or the encoder runs out of output
                // buffers.
                mEncoder.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break; // out of while
                }
            }
        }
    }
}
