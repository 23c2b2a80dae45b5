/*
 * Hardware codec controller that follows the output Surface handed down from EngineCon. A null
 * surface stops and releases the MediaCodec, clears all decode state and resets the native
 * surface, while a non-null one is only stored. registerListener hands native code an adapter
 * built around this instance.
 */
package com.ralrito.core;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.view.Surface;

import com.codec.hardware.HwCodecBase;
import com.ralrito.util.NativeCoreLoader;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class EngineEx extends HwCodecBase {
	private MediaCodec codec = null;
	private Surface surface = null;
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;
	private MediaCodec.BufferInfo bufferInfo = null;
	private int mode = 0;
	private long timestamp = 0;
	private boolean configured = false;
	private boolean stopped = false;
	public int itemIdx = 0;
	private int inputCount = 0;
	private int outputCount = 0;
	private long lastPts = 0;
	private long startPts = 0;

	private FrameRenderer frameHandler = null;
	private FrameSink frameSink = null;

	private native int ResetSur(int flg);
	private native int SetListenEx(PlayListenerAdapter l);

	private int videoWidth = 0;
	private int videoHeight = 0;

	public EngineEx(int idx) {
		itemIdx = idx;
	}

	@Override
	public final int setSurface(Surface in) {
		int sr = 0;
		{
			// The lock covers release and the surface swap together; ResetSur runs after the lock
			// is dropped, and only for null.
			synchronized(this) {
				if (null == in) {
					NativeCoreLoader.info("Codec", "20150428 setSurface null");
					release();
				} else {
					NativeCoreLoader.info("Codec", "20150428 setSurface hash: "+(null == in ? "is null" : in.hashCode()));
				}
				surface = in;
			}

			if (null == in) {
				NativeCoreLoader.info("Codec","ResetSur");
				sr = ResetSur(0);
			}
		}
		return sr;
	}

	@Override
	public final int registerListener() {
		// The adapter field is built during construction, so it already exists when this runs.
		return SetListenEx(listener);
	}

    @Override
    public final int initHw() {
        // Always 0, so EngineCon.RegListener goes on to register the listener.
        return 0;
    }

    private int release() {
		configured = false;
		stopped = false;
		configured = false;
		videoWidth = 0;
		videoHeight = 0;
		inputCount = 0;
		outputCount = 0;
		frameHandler = null;
		frameSink = null;
		inputBuffers = null;
		outputBuffers = null;
		NativeCoreLoader.info("Codec", "EngineExDetroy ENTER");
		// Stop and release are tried separately, so release still runs if stop throws; codec is
		// set to null only after release succeeds.
		if (null != codec) {
			try {
				codec.stop();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			NativeCoreLoader.info("Codec", "Detroy stop end");
			try {
				codec.release();
				codec = null;
				NativeCoreLoader.info("Codec", "release end");
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}

		NativeCoreLoader.info("Codec", "Detroy end");

		bufferInfo = null;
		frameSink = null;
		frameHandler = null;
		surface = null;

		return 0;
	}

	/**
	 * Wraps this instance and is what registerListener passes to native code.
	 */
	PlayListenerAdapter listener = new EngineExListener(this);
}
