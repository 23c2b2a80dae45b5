/*
 * Runs rendering on its own Looper thread, so EGL setup, drawing and teardown all happen on that
 * one thread through Handler messages. start spawns the thread, blocks until the handler exists,
 * then queues START with the config. Callers then queue INIT_RENDER, frames or Runnables, and stop
 * queues STOP followed by QUIT. mReadyFence guards mReady and mRunning between callers and the
 * render thread, and work sent before the thread is ready is dropped.
 */
package com.qihoo.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hw.egl.EglCore;
import com.hw.egl.EglSurfaceBase;
import com.hw.egl.WindowEglSurface;

import java.lang.ref.WeakReference;

/**
 * 在独立的GL线程上通过Handler执行渲染
 */
public class GLRenderExecutor implements Runnable{
	private static final String TAG = "GLRenderExecutor";

	private static final int MSG_START = 0;
	private static final int MSG_STOP = 1;
	private static final int MSG_FRAME_AVAILABLE = 2;
	private static final int MSG_INIT_RENDER = 4;
	private static final int MSG_QUIT = 5;

	protected EglCore mEglCore;
	protected EglSurfaceBase mEglSurface;
	protected BaseRenderConfig mConfig;
	protected BaseRender mRender;

	private Object mReadyFence = new Object(); // 线程同步所用的锁
	/**
	 * True only while the looper is set up; frameAvailable, initRender and post drop work silently
	 * when it is false.
	 */
	private boolean mReady;
	private boolean mRunning;
	private ExecutorCallback mCallback;

	private volatile GLRenderHandler mHandler; // 另一个线程需要调用其上的方法

	/**
	 * A second start while running returns at once and sends no new config. The wait loop guards
	 * against spurious wakeups, and interrupts are swallowed so it keeps waiting.
	 */
	public void start(BaseRenderConfig config) {
		synchronized (mReadyFence) {
			if (mRunning) {
				return;
			}
			mRunning = true;
			new Thread(this, "GLRenderExecutor").start();
			while (!mReady) {
				try {
					mReadyFence.wait();
				} catch (InterruptedException ie) {
				}
			}
		}
		Message msg = mHandler.obtainMessage(MSG_START, config);
		mHandler.sendMessage(msg);
	}

	/**
	 * STOP is queued before QUIT, so cleanup runs before the looper ends, after any messages
	 * already queued. With no handler, nothing happens.
	 */
	public void stop() {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP));
			mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
		}
	}

	/** 
	 * @param obj
	 * 待渲染的帧数据
	 */
	public void frameAvailable(Object obj) {
		synchronized (mReadyFence) {
			if (!mReady) {
				return;
			}
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE, obj));
	}

	public void initRender() {
		synchronized (mReadyFence) {
			if (!mReady) {
				return;
			}
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_INIT_RENDER));
	}

	public void post(Runnable task) {
		synchronized (mReadyFence) {
			if (!mReady) {
				return;
			}
		}
		mHandler.post(task);
	}

	/**
	 * 线程体
	 */
	@Override
	public void run() {
		// prepare must come before the handler is created, since the handler binds to this
		// thread's looper.
		Looper.prepare();
		synchronized (mReadyFence) {
			mHandler = new GLRenderHandler(this);
			mReady = true;
			mReadyFence.notify(); 
		}
		Looper.loop();
		// Reached after QUIT ends the loop; the reset lets a later start spawn a fresh thread.
		synchronized (mReadyFence) {
			mRunning = false;
			mReady = false;
			mHandler = null;
		}
	}

	/**
	 * 下面的方法将会于handler所在线程，即render线程中执行
	 */
	protected void handleStart(BaseRenderConfig config) {
		// The EGL context comes from the config and the window surface is sized from it. Making it
		// current is needed before any GL call on this thread.
		mConfig = config;
		mEglCore = new EglCore(config.mEglContext, 0);
		mEglSurface = new WindowEglSurface(mEglCore, config.mWidth, config.mHeight);
		mEglSurface.makeCurrent();
	}

	/**
	 * The callback runs first, while the render and EGL objects still exist; the render is
	 * uninitialised before the EGL core is released.
	 */
	protected void handleStop() {
		if(mCallback != null){
			mCallback.onStopped();
		}
		if (mRender != null) {
			mRender.uninit();
			mRender = null;
		}
		if (mEglCore != null) {
			mEglCore.release();
			mEglCore = null;
		}
		if (mEglSurface != null) {
			mEglSurface.releaseEglSurface();
			mEglSurface = null;
		}
	}

	/**
	 * obj is cast to HJRender.ImageData and drawn, then the frame is swapped. With a callback set,
	 * the config is cast to PicRenderConfig and its rectangle is read back as a Bitmap; any
	 * failure there only prints a stack trace.
	 */
	protected void handleFrameAvailable(Object obj) {
		HJRender.ImageData imageData = (HJRender.ImageData)obj;
		mRender.draw(imageData);
		mEglSurface.swapBuffers();
		if (mCallback != null) {
			try {
				PicRenderConfig picConfig = (PicRenderConfig)mConfig;
				Bitmap bitmap =  mEglSurface.readBitmap(picConfig.offx, picConfig.offy, picConfig.picWidth, picConfig.picHeight);
				mCallback.onSaveFrame(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void handleInitRender() {
		mRender = new HJRender();
		mRender.init();
	}

	public void setCallback(ExecutorCallback callback) {
		mCallback = callback;
	}

	public interface ExecutorCallback {

		public void onStopped();
		public void onSaveFrame(Bitmap bitmap);
		
	}

	/**
	 * 每一个GLRenderExecutor对应一个handler
	 */
	static class GLRenderHandler extends Handler {
		/**
		 * The weak reference keeps queued messages from holding the executor; once it is
		 * collected, messages are ignored.
		 */
		private WeakReference<GLRenderExecutor> mWeakRender;

		public GLRenderHandler(GLRenderExecutor render) {
			mWeakRender = new WeakReference<GLRenderExecutor>(render);
		}

		/**
		 * Render线程会经常调用到
		 */
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;
			GLRenderExecutor render = mWeakRender.get();
			if (render == null) {
				return;
			}
			switch (what) {
				case MSG_START:
					render.handleStart((BaseRenderConfig)obj);
					break;
				case MSG_STOP:
					render.handleStop();
					break;
				case MSG_FRAME_AVAILABLE:
					render.handleFrameAvailable(obj);
					break;
				case MSG_INIT_RENDER:
					render.handleInitRender();
					break;
				// Quitting ends Looper.loop in run, which then resets the ready state.
				case MSG_QUIT:
					Looper.myLooper().quit();
					break;
				default:
					throw new RuntimeException("Unhandled msg what=" + what);
			}
		}
	}
	
}
