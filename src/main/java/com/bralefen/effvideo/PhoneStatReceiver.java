/*
 * Decides from a call broadcast whether a call is under way and, if the fragment is recording,
 * stops that recording through LocalVideoFragment.
 */
package com.bralefen.effvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Stops the camera's recording when a call comes in or goes out.
 */
final class PhoneStatReceiver extends BroadcastReceiver {
    private final LocalVideoFragment fragment;

    PhoneStatReceiver(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean call = Intent.ACTION_NEW_OUTGOING_CALL.equals(action);
        if (!call && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Ringing or off-hook both count as a call; a missing state or the idle state does
            // not.
            call = state != null && !TelephonyManager.EXTRA_STATE_IDLE.equals(state);
        }
        // Nothing happens when no recording runs.
        if (call && fragment.isRecording()) {
            LocalVideoFragment.stopRecordingFrom(fragment);
        }
    }
}
