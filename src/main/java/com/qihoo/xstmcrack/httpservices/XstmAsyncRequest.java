package com.qihoo.xstmcrack.httpservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request run on a shared pool of threads: doInBackground does the work there, and its result
 * goes to the listener on the main thread.
 */
public abstract class XstmAsyncRequest {

	public interface OnXstmRecivedDataListener {
		void OnRecivedData(XstmAsyncRequest request, Object data);
	}

	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile OnXstmRecivedDataListener mListener;

	public void setOnXstmRecivedDataListener(OnXstmRecivedDataListener listener) {
		mListener = listener;
	}

	protected abstract Object doInBackground(Object... params);

	public void executeOnPoolExecutor(final Object... params) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						OnXstmRecivedDataListener listener = mListener;
						if (listener != null) {
							listener.OnRecivedData(XstmAsyncRequest.this, result);
						}
					}
				});
			}
		});
	}
}
