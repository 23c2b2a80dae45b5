// Stand-in for the vendor media SDK's hardware encoder (com.hw.encoder.VideoEncoder, not served by any
// registry). The camera makes one per recorded segment, on the segment's file, and hands it the camera's
// preview frames (NV21, the preview size); the stand-in encodes them as H.264 with Android's MediaCodec
// (byte-buffer input) and writes them into that MP4 file with MediaMuxer, turned by the camera's
// orientation. release() ends the stream and closes the file.
package com.hw.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final long TIMEOUT_US = 10000L;

    private final int width;
    private final int height;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int track = -1;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private long startNanos = -1L;
    private boolean released;

    public VideoEncoder(String path, int width, int height, int rotation) throws IOException {
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);
    }

    /** Encodes one NV21 frame of the encoder's size, stamped with the time since the first. */
    public void encodeFrame(byte[] nv21) {
        int ySize = width * height;
        if (codec == null || nv21 == null || nv21.length < ySize * 3 / 2) {
            return;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffers()[index];
            input.clear();
            input.put(nv21, 0, ySize);
            // NV21 keeps V before U; the encoder takes U before V (NV12)
            for (int i = ySize; i < ySize * 3 / 2; i += 2) {
                input.put(nv21[i + 1]);
                input.put(nv21[i]);
            }
            codec.queueInputBuffer(index, 0, ySize * 3 / 2, presentationTime(), 0);
        }
        drain(false);
    }

    private long presentationTime() {
        long now = System.nanoTime();
        if (startNanos < 0) {
            startNanos = now;
        }
        return (now - startNanos) / 1000L;
    }

    /** Moves the encoded output into the file; with endOfStream, until the end-of-stream buffer. */
    private void drain(boolean endOfStream) {
        while (true) {
            int status = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (status >= 0) {
                ByteBuffer output = codec.getOutputBuffers()[status];
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    ((Buffer) output).position(info.offset);
                    ((Buffer) output).limit(info.offset + info.size);
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(status, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        if (codec != null) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, presentationTime(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
            codec.stop();
            codec.release();
            codec = null;
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
