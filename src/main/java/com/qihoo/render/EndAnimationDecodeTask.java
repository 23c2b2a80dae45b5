/*
 * Runs on the GL thread to capture the last video frame of a file as a texture. It decodes the
 * last video track from its final sync point onto a SurfaceTexture and waits for each rendered
 * frame to latch. It then draws the latched frame into a new TextureOutput of the given size and
 * stores that texture id in the shared EndAnimData. The codec, extractor and surfaces are released
 * in finally; on any exception textureId is not written.
 */
package com.qihoo.render;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import com.bralefen.effect.TextureOutput;

import java.nio.ByteBuffer;

final class EndAnimationDecodeTask implements Runnable{
	
	/**
	 * Shared with the caller, whose later frame messages read textureId after this task has run.
	 */
	final EndAnimationRender.EndAnimData endAnimData;
	final String inputPath;
	/**
	 * Decimal strings, parsed only when the output texture is created.
	 */
	final String width;
	final String height;
	
	EndAnimationDecodeTask(String inputPath, String width, String height, EndAnimationRender.EndAnimData endAnimData){
		this.inputPath = inputPath;
		this.width = width;
		this.height = height;
		this.endAnimData = endAnimData;
	}

	@Override
	public final void run() {
		SurfaceTexture surfaceTexture = null;
		Surface surface = null;
		MediaExtractor extractor = null;
		android.media.MediaCodec mediaCodec = null;
		try {
			TextureRender render = new TextureRender();
			render.surfaceCreated();
			// The SurfaceTexture is backed by render's texture, so decoder output lands in a GL
			// texture that render can draw.
			surfaceTexture = new SurfaceTexture(render.getTextureId());
			surface = new Surface(surfaceTexture);
			extractor = new MediaExtractor();
			extractor.setDataSource(inputPath);
			String mime = null;
			MediaFormat format = null;
			int videoTrackIndex = 0;
			// 取最后一条视频轨道
			for (int i=0;i<extractor.getTrackCount();i++) {
				MediaFormat trackFormat = extractor.getTrackFormat(i);
				String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
				if (trackMime.startsWith("video")) {
					videoTrackIndex = i;
					format = trackFormat;
					mime = trackMime;
				}
			}
			mediaCodec = android.media.MediaCodec.createDecoderByType(mime);
			mediaCodec.configure(format, surface, null, 0);
			mediaCodec.start();
			boolean decodeDone = false;
			boolean outputDone = false;
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			extractor.selectTrack(videoTrackIndex);
			// Seeking to the track duration with SEEK_TO_CLOSEST_SYNC lands on the sync frame
			// nearest the end, so only the tail of the clip is decoded.
			extractor.seekTo(format.getLong("durationUs"), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			while(!outputDone){
				// Once end of input has been queued, no more input buffers are requested and the
				// loop only drains output.
				int inputBufferId = decodeDone ? -1 : mediaCodec.dequeueInputBuffer(10000);
				if(inputBufferId>=0){
					int sampleSize = extractor.readSampleData(inputBuffers[inputBufferId], 0); // 读取数据
					// 当调用readSampleData返回值为-1则代表数据已经读取完成
					long sampleTime = 0L;
					if(sampleSize<0){
						sampleTime = 0L;
						sampleSize = 0;
						decodeDone = true;
					}else{
						sampleTime = extractor.getSampleTime();
					}
					// When the extractor runs dry, an empty buffer carrying END_OF_STREAM is
					// queued instead of a sample.
					mediaCodec.queueInputBuffer(inputBufferId, 0, sampleSize,
							sampleTime, sampleSize>0? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					if (!decodeDone) {
						extractor.advance(); // 通过advance()读取下一个数据源
					}
				}
				while (true) {
					int status = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
					// Both statuses end this inner drain so the outer loop can feed more input;
					// output buffers are never read here, so a changed array needs no refresh.
					if ((status == MediaCodec.INFO_TRY_AGAIN_LATER) || (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)) {
						break;
					} else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						mediaCodec.getOutputFormat();
					} else if (status < 0){

					} else {
						if (bufferInfo.size > 0) {
							// Rendering sends each frame to the surface, and each one is latched
							// before decoding goes on, so the last decoded frame stays latched.
							mediaCodec.releaseOutputBuffer(status, true);
							// presentationTimeUs times 1000 converts microseconds to the
							// nanoseconds that getTimestamp reports.
							awaitFrame(surfaceTexture, bufferInfo.presentationTimeUs * 1000);
						}
						if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							outputDone = true;
							break;
						}
					}
				}
			}
			// The frame is drawn into whatever textureOutput.bind set up, and binding framebuffer
			// 0 afterwards restores the default target.
			TextureOutput textureOutput = new TextureOutput(Integer.parseInt(width),Integer.parseInt(height));
			textureOutput.bind();
			// One more latch picks up any frame still pending before the final draw.
			surfaceTexture.updateTexImage();
			render.drawFrame(surfaceTexture);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			
			endAnimData.textureId = textureOutput.getTextureId();
			mediaCodec.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaCodec != null) {
				mediaCodec.release();
			}
			if (extractor != null) {
				extractor.release();
			}
			if (surface != null) {
				surface.release();
			}
			if (surfaceTexture != null) {
				surfaceTexture.release();
			}
		}
	}

	/**
	 * Latches frames until the SurfaceTexture timestamp matches the frame just released, giving up
	 * after one second. For example, presentationTimeUs 33,333 waits for timestamp 33,333,000 ns.
	 * It yields between tries instead of sleeping.
	 */
	private static void awaitFrame(SurfaceTexture surfaceTexture, long timestampNs) {
		long deadline = System.currentTimeMillis() + 1000;
		surfaceTexture.updateTexImage();
		while (surfaceTexture.getTimestamp() != timestampNs && System.currentTimeMillis() < deadline) {
			Thread.yield();
			surfaceTexture.updateTexImage();
		}
	}
}
