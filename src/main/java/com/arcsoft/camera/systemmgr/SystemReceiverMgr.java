/*
 * Registers one broadcast receiver per type on the given context and turns each broadcast into a
 * base.handleEvent call. The registered map holds each type's receiver, and the enabled map keeps
 * a separate on/off flag per type that the receivers do not read. The location object is only
 * handed out by getData. A receiver has to be unregistered on the same context it was registered
 * on.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * The camera's system receivers by type: 1 storage (mounted: event 21, removed: event 20),
 * 2 low battery (event 19), 3 location (its data is the last location), 4 and 6 headset and
 * screen-off (event 19). Each sends its event to the base.
 */
public class SystemReceiverMgr {
	public static final int TYPE_STORAGE = 1;
	public static final int TYPE_BATTERY = 2;
	public static final int TYPE_LOCATION = 3;
	public static final int TYPE_HEADSET = 4;
	public static final int TYPE_SCREEN = 6;

	private final IBase base;
	private final SparseArray<BroadcastReceiver> registered = new SparseArray<BroadcastReceiver>();
	private final SparseBooleanArray enabled = new SparseBooleanArray();
	private final LocationMgr.MLocationInfo location = new LocationMgr.MLocationInfo();

	public SystemReceiverMgr(IBase base) {
		this.base = base;
	}

	public void register(Context context, int type) {
		// A type that already holds a receiver is not registered twice. The location entry holds
		// null, so for location this check always passes and the null is stored again.
		if (registered.get(type) != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		switch (type) {
		case TYPE_STORAGE:
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			// Media broadcasts carry a file: data Uri, and a filter with actions only would not
			// match them.
			filter.addDataScheme("file");
			break;
		case TYPE_BATTERY:
			filter.addAction(Intent.ACTION_BATTERY_LOW);
			break;
		case TYPE_HEADSET:
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			break;
		case TYPE_SCREEN:
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			break;
		default:
			// location has no broadcast: its data is kept here
			registered.put(type, null);
			return;
		}
		BroadcastReceiver receiver = new Receiver(type);
		context.registerReceiver(receiver, filter);
		registered.put(type, receiver);
	}

	public void unregister(Context context, int type) {
		BroadcastReceiver receiver = registered.get(type);
		// The entry is dropped even when unregistering fails, so the type can be registered again
		// afterwards.
		registered.remove(type);
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
	}

	public void enable(int type) {
		enabled.put(type, true);
	}

	public void disable(int type) {
		enabled.put(type, false);
	}

	public boolean isEnabled(int type) {
		// Types never enabled or disabled read as false.
		return enabled.get(type, false);
	}

	public Object getData(int type) {
		// Returns the same instance on every call, so whatever one caller writes into it, the next
		// caller sees; other types give null.
		return type == TYPE_LOCATION ? location : null;
	}

	private class Receiver extends BroadcastReceiver {
		private final int type;

		Receiver(int type) {
			this.type = type;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (type == TYPE_STORAGE) {
				// Unmounted and eject both give 20.
				base.handleEvent(Intent.ACTION_MEDIA_MOUNTED.equals(action) ? 21 : 20, null);
			} else {
				// The action is passed along so the base can tell low battery, headset and
				// screen-off apart.
				base.handleEvent(19, action);
			}
		}
	}
}
