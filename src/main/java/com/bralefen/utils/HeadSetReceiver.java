/*
 * Tracks whether a wired or Bluetooth headset is connected and keeps the result in static flags
 * that every caller shares. getInstance lazily creates one receiver. register subscribes that
 * receiver to wired-plug, Bluetooth-headset connection and audio-becoming-noisy broadcasts, and
 * onReceive then updates the flags as those broadcasts arrive. detectHeadset seeds the flags from
 * AudioManager on demand. isHeadsetConnected reads only the cached flags, while isHeadsetAvailable
 * asks the Bluetooth adapter live and combines that answer with the wired flag.
 */
package com.bralefen.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

public class HeadSetReceiver extends BroadcastReceiver {
	/**
	 * Static, so the state outlives unregister and is what the static getters read; it changes
	 * only through broadcasts or detectHeadset.
	 */
	private static boolean mHeadSetState = false;// 有线耳机状态
	private static boolean mBluetoothHeadSetState = false;// 蓝牙耳机状态
	/**
	 * Set to null by unregister, so the next getInstance or register builds a fresh receiver.
	 */
	private static HeadSetReceiver mInstance = null;
	/**
	 * The application context is kept instead of the caller's, so an Activity passed to
	 * getInstance is not held by the receiver.
	 */
	private Context appContext = null;
	private static boolean sharedFlag=false;
	private HeadSetReceiver(Context context){
		appContext = context.getApplicationContext();
	}
	/**
	 * Only the first call creates the instance, so the context passed on later calls is ignored.
	 */
	public static HeadSetReceiver getInstance(Context context){
		if(mInstance==null){
			mInstance = new HeadSetReceiver(context);
		}
		isBluetoothHeadsetConnected();
		return mInstance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || TextUtils.isEmpty(intent.getAction())){
			return;
		}
		if (intent.getAction().equals(
				Intent.ACTION_HEADSET_PLUG)) {// 如果是有线耳机执行这里
			// Checking hasExtra first stops a missing extra from reading as the default 0, which
			// would mean disconnected. Any value other than 0 or 1 leaves the flag unchanged.
			if(intent.hasExtra("state")){
				if (intent.getIntExtra("state", 0) == 0) {// 0断开，1连接
					mHeadSetState = false;
				}else if (intent.getIntExtra("state", 0) == 1) {// 0断开，1连接
					mHeadSetState = true;
				}
			}
		} else if (intent.getAction().equals(
				"android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {// 蓝牙耳机执行这里
			// The broadcast's own extras are not read; the adapter is asked for the current
			// HEADSET profile state. Intermediate states such as connecting leave the flag as it
			// was.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);// 得到设备的连接状态
			if (state == BluetoothProfile.STATE_DISCONNECTED) {
				mBluetoothHeadSetState = false;
			} else if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
				mBluetoothHeadSetState = true;
			}
			
		}else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {// 蓝牙耳机执行这里
			// Noisy fires when audio is about to leave a headset; the same adapter query as above
			// decides the Bluetooth flag, skipped when the device has no adapter.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if(adapter!=null){
				int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);// 得到设备的连接状态
				if (state == BluetoothProfile.STATE_DISCONNECTED) {
					mBluetoothHeadSetState = false;
				} else if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
					mBluetoothHeadSetState = true;
				}
			}

		}
	}
	
	/**
	 * Registers the shared instance for the three actions with the application context; any
	 * exception is printed and swallowed.
	 */
	public final void register(){
		try {
			if(appContext!=null){
				if (mInstance == null) {
					mInstance = new HeadSetReceiver(appContext);
				}
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_HEADSET_PLUG);
				filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
				filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
				appContext.registerReceiver(mInstance, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions, such as unregistering a receiver that was never registered, are silently
	 * ignored. The static flags keep their last values.
	 */
	public final void unregister() {
		try {
			if(appContext!=null){
				if (mInstance != null) {
					appContext.unregisterReceiver(mInstance);
					mInstance = null;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The Bluetooth part is queried live, so this works even if the receiver was never registered.
	 */
	public static boolean isHeadsetAvailable() {
		return isBluetoothHeadsetConnected() || mHeadSetState;
	}
	
	// 判断蓝牙耳机是否连接
	private static boolean isBluetoothHeadsetConnected() {
		// flag stays -1 unless some profile reports connected. Profiles are checked in the order
		// A2DP, HEADSET, HEALTH, then profile id 4 (inputDevice), and any one of them connected
		// gives true. A null adapter gives false.
		int flag = -1;
		boolean re = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter!=null){
			int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
			int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			int health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);
			int inputDevice = adapter.getProfileConnectionState(4);
			if (a2dp == BluetoothProfile.STATE_CONNECTED) {
				flag = a2dp;
			} else if (headset == BluetoothProfile.STATE_CONNECTED) {
				flag = headset;
			} else if (health == BluetoothProfile.STATE_CONNECTED) {
				flag = health;
			} else if (inputDevice == BluetoothProfile.STATE_CONNECTED) {
				flag = inputDevice;
			}
			if (flag != -1) {
				re = true;
			}
		}
		return re;
	}
	
	/**
	 * Wired wins: when a wired headset is on, the Bluetooth flag is left untouched. Both flags are
	 * cleared only when neither a wired headset nor A2DP is on.
	 */
	public final void detectHeadset() {
		if(appContext!=null){
			AudioManager audioMgr = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			if(audioMgr.isWiredHeadsetOn()){
				mHeadSetState = true;
			} else if (audioMgr.isBluetoothA2dpOn()) {
				mBluetoothHeadSetState = true;
			} else {
				mHeadSetState = false;
				mBluetoothHeadSetState = false;
			}
		}
	}
	/**
	 * Reflects only the last broadcast or detectHeadset call; both flags start false.
	 */
	public static boolean isHeadsetConnected() {
		return mHeadSetState || mBluetoothHeadSetState;
	}
	
}
