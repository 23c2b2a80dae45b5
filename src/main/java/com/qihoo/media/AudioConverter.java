/*
 * Reads the input file's audio track, decodes it, and re-encodes the PCM to AAC-LC at 48 kbit/s
 * into an MPEG-4 file. Input stops at the first sync sample that lies more than cutTime whole
 * seconds past the first sample. convert drives the extractor and decoder in one loop and hands
 * each decoded chunk to encoder. encoder feeds the AAC encoder and drains its output into the
 * muxer, adding and starting the muxer track only when the encoder first reports its output
 * format. Shared fields carry codec buffers, muxer state and timestamps between the methods, so
 * encoder works only after convert has started the encoder and stored its buffer arrays.
 */
package com.qihoo.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Single-use pipeline object: its fields are filled during convert and cleared or released by
 * release at the end of it.
 */
public class AudioConverter {
    private final String TAG = "AudioConverter";
    private int mTrackIndex;
    private String audioMime;
    private MediaExtractor extractor;
    private MediaCodec mMediaCodecDecoder;
    private int audioTrackIndex;//音频轨道

    private MediaFormat audioFormat;

    /**
     * Time in microseconds of the last sample read from the extractor; the end-of-stream input
     * buffer reuses it as its timestamp.
     */
    private long presentationTimeUs = 0;
    private long duration = 0;
    private MediaMuxer mMuxer;
    /**
     * Becomes true only once the muxer has a track and has been started; it gates sample writes
     * and the muxer stop in release.
     */
    private boolean mMuxerStarted = false;

    private MediaCodec mMediaEncoder;

    /**
     * cutTime is in seconds. Errors opening or parsing the source are swallowed; if no decoder can
     * be created, the method goes straight to release and writes nothing.
     */
    public void convert(String audioFile1, String audioFile2, long cutTime){

        //初始化音频编解码器
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(audioFile1);
        } catch (Exception e) {
            // 设置文件路径错误，忽略
        }
        try {
            // The loop does not break, so when a file holds several audio tracks the last one is
            // used.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    audioTrackIndex = i;
                    audioFormat = format;
                    audioMime = mime;
                }
            }
        } catch (Exception e) {
            // 文件信息读取出错，忽略
        }
        try {
            mMediaCodecDecoder = MediaCodec.createDecoderByType(audioMime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解码器配置
        if (null != mMediaCodecDecoder) {
            mMediaCodecDecoder.configure(audioFormat, null, null, 0);
            mMediaCodecDecoder.start();

            //创建合成器
            try {
                mMuxer = new MediaMuxer(audioFile2, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                mMuxerStarted = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //音频 AAC 编码
                int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                MediaFormat encodeFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
                encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
                encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
                mMediaEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                mMediaEncoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != mMediaEncoder) {
                mMediaEncoder.start();
                // Stored in fields because encoder indexes these arrays by the buffer indices the
                // encoder hands back.
                encodeInputBuffers = mMediaEncoder.getInputBuffers();
                encodeOutputBuffers = mMediaEncoder.getOutputBuffers();
                encodeBufferInfo = new MediaCodec.BufferInfo();

                //编解码操作
                ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();
                ByteBuffer[] outputBuffers = mMediaCodecDecoder.getOutputBuffers();

                //解析音频帧
                extractor.selectTrack(audioTrackIndex);
                // -1 means the first sample time has not been seen yet; it is then set once and
                // used as the zero point for cutTime.
                long audioStartPosition = -1;
                boolean sawOutputEOS = false;
                boolean sawInputEOS = false;
                //音频编解码
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (!sawOutputEOS) {
                    try {
                        if (!sawInputEOS) {
                            int inputBufIndex = mMediaCodecDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                            if (inputBufIndex >= 0) {
                                ByteBuffer buffer = inputBuffers[inputBufIndex];
                                int sampleSize = extractor.readSampleData(buffer, 0);
                                if (sampleSize < 0) {
                                    // A negative size marks the end of the source; an empty buffer
                                    // flagged end-of-stream is queued instead of data.
                                    sampleSize = 0;
                                    sawInputEOS = true;
                                } else {
                                    presentationTimeUs = extractor.getSampleTime();
                                    if (audioStartPosition == -1) {
                                        audioStartPosition = presentationTimeUs;
                                    }
                                    //当前位置（秒），到达截取时间后的关键帧处结束输入
                                    long currentPosition = (presentationTimeUs - audioStartPosition) / 1000000;
                                    if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC && currentPosition > cutTime) {
                                        sawInputEOS = true;
                                        // The sync sample that triggers the cut is not decoded;
                                        // its buffer is queued empty with the end-of-stream flag.
                                        sampleSize = 0;
                                    }
                                }
                                mMediaCodecDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                                // After end-of-stream the extractor is left in place because
                                // nothing more is read from it.
                                if (!sawInputEOS) {
                                    extractor.advance();
                                }
                            }
                        }
                        //最多等待10ms获取输出
                        int res = mMediaCodecDecoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                        if (res >= 0) {
                            ByteBuffer buffer = outputBuffers[res];
                            byte[] outData = new byte[info.size];
                            buffer.get(outData);
                            buffer.clear();
                            if (outData.length > 0) {
                                // Empty decoder output is skipped because encoder treats a
                                // zero-length chunk as its own end-of-stream signal.
                                encoder(outData, info.presentationTimeUs);
                            }
                            mMediaCodecDecoder.releaseOutputBuffer(res, false);
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                sawOutputEOS = true;
                                // After the decoder's last buffer, an empty chunk tells encoder to
                                // queue end-of-stream and drain the encoder until it reports
                                // end-of-stream.
                                encoder(new byte[0], info.presentationTimeUs);
                            }
                        } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            // The old array is stale after this status, so later indices must be
                            // looked up in the new one.
                            outputBuffers = mMediaCodecDecoder.getOutputBuffers();
                        } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // The decoder's new format is read but not used; the encoder stays
                            // configured from the source track format.
                            mMediaCodecDecoder.getOutputFormat();
                        }
                    } catch (RuntimeException e) {
                        // 出错时结束循环
                        break;
                    }
                }
            }
        }
        // Stops and frees the codecs, extractor and muxer; this also runs when the loop ends on a
        // RuntimeException.
        release();
    }

    /**
     * 编码
     */
    private void encoder(byte[] outData,long presentationTime){

        // inputQueued stops the same chunk from being queued twice while an empty chunk keeps
        // looping to drain.
        boolean encodeDone = false;
        boolean inputQueued = false;
        // For a non-empty chunk the loop ends as soon as it is queued. An empty chunk queues end
        // of stream and the loop drains until the encoder reports it. Each pass drains at most
        // one encoder output buffer, so output can fall several chunks behind input.
        while (!encodeDone) {
            // An index of -1 skips the input step, so later passes only poll output.
            int inputBufferIndex = inputQueued ? -1 : mMediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // The chunk must fit the buffer capacity; the format requested up to 100 KiB of
                // input per buffer.
                inputBuffer.limit(outData.length);
                inputBuffer.put(outData);
                mMediaEncoder.queueInputBuffer(inputBufferIndex, 0, outData.length, presentationTime,
                        outData.length == 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                inputQueued = true;
                encodeDone = outData.length > 0;
            }

            // Each pass waits up to 10 ms for one encoded buffer before looping again.
            int encoderStatus = mMediaEncoder.dequeueOutputBuffer(encodeBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encodeOutputBuffers = mMediaEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (mMuxerStarted) {
                    // This exception reaches the catch in convert's loop, which ends the
                    // conversion.
                    throw new RuntimeException("format changed twice");
                }

                MediaFormat newFormat = mMediaEncoder.getOutputFormat();
                // now that we have the encoder's output format, start the muxer
                mTrackIndex = mMuxer.addTrack(newFormat);
                mMuxer.start();
                mMuxerStarted = true;
            } else if (encoderStatus < 0) {
                // let's ignore it
            } else {
                ByteBuffer encodedData = encodeOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // Codec-specific data already reaches the muxer through the output format, so its
                // size is zeroed to skip writing it.
                if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    encodeBufferInfo.size = 0;
                }

                if (encodeBufferInfo.size != 0) {
                    if (!mMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(encodeBufferInfo.offset);
                    encodedData.limit(encodeBufferInfo.offset + encodeBufferInfo.size);

                    // The sample keeps the encoder's timestamp and flags from encodeBufferInfo.
                    mMuxer.writeSampleData(mTrackIndex, encodedData, encodeBufferInfo);
                }
                mMediaEncoder.releaseOutputBuffer(encoderStatus, false);
                // Only reached for the empty end-of-stream chunk, since a data chunk sets
                // encodeDone as soon as it is queued.
                if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Timeout in microseconds shared by every dequeue call in both the decoding and encoding
     * loops.
     */
    final int TIMEOUT_USEC = 10000;
    private ByteBuffer[] encodeInputBuffers;
    private ByteBuffer[] encodeOutputBuffers;
    private MediaCodec.BufferInfo encodeBufferInfo;

    /**
     * The decoder and extractor fields are nulled after release; the muxer is stopped first only
     * when it was started.
     */
    private void release() {
        // 将编解码器释放掉
        if (null != mMediaCodecDecoder) {
            mMediaCodecDecoder.stop();
            mMediaCodecDecoder.release();
            mMediaCodecDecoder = null;
        }
        // Release 提取器 音频
        if (null != extractor) {
            extractor.release();
            extractor = null;
        }
        if(null!=mMuxer){
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
        }
        if(null!=mMediaEncoder){
            mMediaEncoder.release();
        }
        // Resets the timestamp fields so a later convert call starts from zero.
        duration = 0;
        presentationTimeUs = 0;
        duration = 0;
    }

}
