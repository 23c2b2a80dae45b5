/*
 * Decodes the input file's audio track, lowers the volume over its final fadeOutTime seconds, and
 * re-encodes the result to AAC-LC at 128 kbit/s in an MPEG-4 file. fade reads samples into the
 * decoder and takes decoded PCM out. Chunks that fall in the fade window have each 16-bit sample
 * scaled by a factor that falls linearly from 1 toward a floor of 0.1. Every chunk then goes to
 * encoder, which queues it and drains encoded output into the muxer, starting the muxer when the
 * encoder first reports its output format. release closes all four media objects at the end of
 * fade.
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
 * Single-use pipeline object whose codec, extractor and muxer fields live for one fade call and
 * are released and nulled by release.
 */
public class AudioFadeout {
    private final String TAG = "AudioFadeout";
    private int mTrackIndex;
    private String audioMime;
    private MediaExtractor extractor;
    private MediaCodec mMediaCodecDecoder;
    private MediaCodec mMediaEncoder;
    private int audioTrackIndex;//音频轨道
    private MediaFormat audioFormat;
    private long presentationTimeUs = 0;
    private long duration = 0;
    private MediaMuxer mMuxer;
    private boolean mMuxerStarted = false;
    /**
     * Dequeue timeout in microseconds, so each wait lasts at most 10 ms.
     */
    final int TIMEOUT_USEC = 10000;

    /**
     * fadeOutTime is in seconds. Errors opening or parsing the source are swallowed, and if no
     * decoder can be created only release runs.
     */
    public void fade(String audioFile1, String audioFile2, int fadeOutTime){
        //初始化音频编解码器
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(audioFile1);
        } catch (Exception e) {
            // 设置文件路径错误，忽略
        }
        try {
            // The loop does not break, so the last audio track found is the one decoded.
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
                // The encoder takes the source's sample rate and channel count, so decoded PCM can
                // be passed through without resampling.
                int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                MediaFormat encodeFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
                encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
                encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
                mMediaEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                mMediaEncoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != mMediaEncoder) {
                mMediaEncoder.start();
                // Kept in fields because encoder looks up buffers by the indices the encoder
                // returns.
                encodeInputBuffers = mMediaEncoder.getInputBuffers();
                encodeOutputBuffers = mMediaEncoder.getOutputBuffers();
                encodeBufferInfo = new MediaCodec.BufferInfo();

                //编解码操作
                ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();
                ByteBuffer[] outputBuffers = mMediaCodecDecoder.getOutputBuffers();

                //解析音频帧
                extractor.selectTrack(audioTrackIndex);

                boolean sawInputEOS = false;
                // Track duration in microseconds as reported by the source format; the fade window
                // is measured back from it.
                long durationUs = audioFormat.getLong(MediaFormat.KEY_DURATION);
                // Example: a 30,000,000 µs track with fadeOutTime 3 gives fadeTime 27,000,000, so
                // the last 3 s fade. The product 1000000*fadeOutTime is int arithmetic, exact for
                // fadeOutTime up to 2147.
                long fadeTime = durationUs - 1000000*fadeOutTime;

                //音频编解码
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                MediaCodec.BufferInfo encodeBufferInfo = new MediaCodec.BufferInfo();
                boolean sawOutputEOS = false;
                // Timestamp of the latest decoder output; it decides the fade factor and stamps
                // the final end-of-stream chunk.
                long outTimeUs = 0;

                while (!sawOutputEOS) {
                    try {
                        if (!sawInputEOS) {
                            int inputBufIndex = mMediaCodecDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                            if (inputBufIndex >= 0) {
                                ByteBuffer buffer = inputBuffers[inputBufIndex];
                                int sampleSize = extractor.readSampleData(buffer, 0);
                                if (sampleSize < 0) {
                                    sampleSize = 0;
                                    sawInputEOS = true;
                                } else {
                                    presentationTimeUs = extractor.getSampleTime();
                                    // The extractor advances right after each read; at end of
                                    // stream presentationTimeUs keeps the last sample's time.
                                    extractor.advance();
                                }
                                // A negative read is turned into an empty buffer carrying the
                                // end-of-stream flag.
                                mMediaCodecDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            }
                        }
                        //最多等待10ms获取输出
                        int res = mMediaCodecDecoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                        if (res >= 0) {
                            // Fading follows decoder output timestamps, not the time of the sample
                            // just read.
                            outTimeUs = info.presentationTimeUs;
                            ByteBuffer buffer = outputBuffers[res];
                            byte[] outData = new byte[info.size];
                            buffer.get(outData);
                            buffer.clear();
                            if (outData.length > 0) {
                                // 进入淡出区间后按剩余时间比例降低音量，最低为0.1
                                if(outTimeUs >= fadeTime){
                                    // Example with fadeTime 27,000,000 and fadeOutTime 3: at
                                    // 28,500,000 µs the factor is 1 - 1,500,000/3/1,000,000 = 0.5.
                                    // At 29,800,000 µs it would be about 0.067, which the floor
                                    // below raises to 0.1.
                                    float volume = 1 - ((float) (outTimeUs - fadeTime)) / fadeOutTime / 1000000;
                                    if(volume<0.1){
                                        volume = 0.1f;
                                    }
                                    // The decoded data is treated as 16-bit samples. count rounds
                                    // down, so an odd trailing byte is left unchanged. The
                                    // byte-pair order follows WelsaTix.isBigEnding() in both
                                    // directions.
                                    int count = outData.length/2;
                                    // Index of the current 16-bit sample; byte offsets are index*2
                                    // and index*2+1.
                                    int index=0;

                                    while (index<count) {

                                        short shortSample1;
                                        shortSample1 = WelsaTix.GetShort(outData[index * 2], outData[index * 2 + 1], WelsaTix.isBigEnding());
                                        // The compound assignment narrows the float product back
                                        // to short, truncating toward zero; for example 1001 at
                                        // 0.5 becomes 500.
                                        shortSample1 *= volume;
                                        // The scaled sample is split back into two bytes and
                                        // written over the same positions, so the chunk is edited
                                        // in place.
                                        byte[] bBufferTemp = WelsaTix.GetBytes(shortSample1, WelsaTix.isBigEnding());
                                        outData[index * 2] = bBufferTemp[0];
                                        outData[index * 2 + 1] = bBufferTemp[1];
                                        index++;
                                    }
                                }
                                // Chunks before the fade window are encoded unchanged; empty
                                // decoder output is skipped because an empty chunk means
                                // end-of-stream to encoder.
                                encoder(outData, outTimeUs);
                            }
                            mMediaCodecDecoder.releaseOutputBuffer(res, false);
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                // The empty chunk makes encoder queue end-of-stream and keep
                                // draining until the encoder reports it.
                                encoder(new byte[0], outTimeUs);
                                sawOutputEOS = true;
                            }
                        } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            // Indices returned after this status refer to the new array, so the
                            // old one must be replaced.
                            outputBuffers = mMediaCodecDecoder.getOutputBuffers();
                        } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // The decoder's new format is read but unused; the encoder keeps the
                            // format built from the source track.
                            mMediaCodecDecoder.getOutputFormat();
                        }
                    } catch (RuntimeException e) {
                        // Any runtime failure, including the muxer checks in encoder, ends the
                        // loop, and release still runs afterwards.
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        // Frees codecs, extractor and muxer after the loop ends normally or by break.
        release();
    }

    private ByteBuffer[] encodeInputBuffers;
    private ByteBuffer[] encodeOutputBuffers;
    private MediaCodec.BufferInfo encodeBufferInfo;
    //编码
    private void encoder(byte[] bytes,long presentationTimeUs ) {

        // The outer loop retries dequeueInputBuffer every 10 ms until an input buffer is free; it
        // ends once this chunk is queued.
        boolean encodeDone = false;
        //编码循环
        while (!encodeDone) {
            // 将资源传递到编码器
            int inputBufferIndex = mMediaEncoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                // 有效
                ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];//Android 21 以上 可以用 getInputBuffer(inputBufferIndex)代替
                inputBuffer.clear();
                // The chunk must fit the buffer's capacity; the format asked for up to 100 KiB per
                // input buffer.
                inputBuffer.limit(bytes.length);
                // 传递音频数据
                inputBuffer.put(bytes);
                // 将资源传递到编码器
                mMediaEncoder.queueInputBuffer(inputBufferIndex, 0, bytes.length, presentationTimeUs, bytes.length == 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                // Set right away, so draining below happens once per chunk and the outer loop
                // exits afterwards.
                encodeDone = true;

                // After each queued chunk, drain encoder output until nothing is ready within the
                // timeout. After the empty end-of-stream chunk, drain until end of stream.
                while (true) {
                    // Each poll waits up to 10 ms; the loop repeats for every buffer already
                    // ready.
                    int encoderStatus = mMediaEncoder.dequeueOutputBuffer(encodeBufferInfo, TIMEOUT_USEC);
                    if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // 暂无可用输出
                        if (bytes.length > 0) {
                            // For data chunks, one timeout with nothing ready ends the drain, so
                            // encoded output can lag behind input; the empty end-of-stream chunk
                            // keeps polling instead.
                            break;
                        }
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // 编码器输出缓冲区
                        encodeOutputBuffers = mMediaEncoder.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // 用编码器输出格式添加混合器轨道并启动混合器
                        mTrackIndex = mMuxer.addTrack(mMediaEncoder.getOutputFormat());
                        // Starting follows addTrack and must precede writeSampleData; the flag
                        // lets data writes and release proceed.
                        mMuxer.start();
                        mMuxerStarted = true;
                    } else if (encoderStatus < 0) {
                        // not sure what's going on, ignore it

                    } else {
                        // Indexed in the array refreshed on the buffers-changed status, so a stale
                        // index cannot be used.
                        ByteBuffer encodedData = encodeOutputBuffers[encoderStatus];
                        if (encodedData == null) {
                            throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                    " was null");
                        }

                        // Codec-specific data already reaches the muxer through the output format,
                        // so its size is zeroed to keep it out of the file.
                        if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // Codec config data is not written to the muxer.  Ignore it.
                            encodeBufferInfo.size = 0;
                        }

                        if (encodeBufferInfo.size != 0) {
                            // Encoded data arriving before the format-changed status aborts the
                            // fade through this exception.
                            if (!mMuxerStarted) {
                                throw new RuntimeException("muxer hasn't started");
                            }
                            // adjust the ByteBuffer values to match BufferInfo
                            encodedData.position(encodeBufferInfo.offset);
                            // writeSampleData writes from position to limit, so the buffer is
                            // narrowed to exactly the BufferInfo range.
                            encodedData.limit(encodeBufferInfo.offset + encodeBufferInfo.size);
                            // 将编码好的数据输入到混合器
                            mMuxer.writeSampleData(mTrackIndex, encodedData, encodeBufferInfo);
                        }
                        // 释放编码器缓存
                        mMediaEncoder.releaseOutputBuffer(encoderStatus, false);
                        // Ends draining after the encoder's own end-of-stream buffer, the last
                        // output written to the file.
                        if ((encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;      // out of while
                        }
                    }
                }
            }
        }
    }


    /**
     * The muxer is stopped only if it was started; finally still releases it, nulls it and clears
     * the flag even when stop throws. Nulling each field lets a second call skip the objects
     * already freed.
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
        if(null!=mMediaEncoder){
            mMediaEncoder.release();
            mMediaEncoder = null;
        }
        if(null!=mMuxer){
            try {
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } finally {
                mMuxer.release();
                mMuxer = null;
                mMuxerStarted = false;
            }
        }
        // Resets timestamp state so a later fade call starts from zero.
        duration = 0;
        presentationTimeUs = 0;
        duration = 0;
    }

}
