/*
 * Builds an end clip for a video and appends it. It reads the video's metadata and starts a render
 * executor that writes a sibling ".end.mp4" file. It posts a task that captures the video's last
 * frame as a texture, queues 40 frame requests and stops. The merge and the callback come later,
 * in EndAnimationExecutorCallback.onStopped.
 */
package com.qihoo.render;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class EndAnimationHelper {

	private static final String TAG = "EndAnimationHelper";
	
	/**
	 * Returns true once all work is queued, not when the merge finishes; any exception, such as a
	 * missing metadata value failing parseInt, gives false.
	 */
	public static boolean appendEndAnimation(String videopath, String outputpath, Callback callback){
		boolean result = false;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			String rotationm, widthm, heightm;
			try {
				retriever.setDataSource(videopath);
				rotationm = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				widthm = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				heightm = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			} finally {
				// Released in finally, so the retriever is freed even if setDataSource throws.
				retriever.release();
			}
			
			VideoRenderExecutor executor = new VideoRenderExecutor();
			String endanimpath = videopath+".end.mp4";
			VideoRenderConfig config = new VideoRenderConfig(new File(endanimpath), Integer.parseInt(heightm),Integer.parseInt(widthm),Integer.parseInt(rotationm));
			executor.setCallback(new EndAnimationExecutorCallback(videopath, endanimpath, outputpath, callback));
			executor.start(config);
			EndAnimationRender.EndAnimData endAnimData = new EndAnimationRender.EndAnimData();
			EndAnimationDecodeTask endDecodeTask = new EndAnimationDecodeTask(videopath, heightm, widthm, endAnimData);
			// start has already waited for the executor to be ready, so the task is queued. The
			// handler runs messages in order, so the task runs before the 40 frames and sets the
			// texture id they read.
			executor.post(endDecodeTask);
			for (int i=0;i<40;i++) {
				executor.frameAvailable(endAnimData);
			}
			// STOP and QUIT queue behind the 40 frames, so onStopped runs only after every frame
			// has been handled.
			executor.stop();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public interface Callback {
		public void onFinish(boolean success);
	}
	
}
