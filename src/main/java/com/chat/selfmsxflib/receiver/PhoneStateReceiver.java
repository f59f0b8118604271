/*
 * Turns call broadcasts into a single callback. An outgoing-call broadcast is reported as
 * OUTGOING_CALL, and a phone-state broadcast whose state is ringing is reported as
 * CALL_STATE_RINGING. Idle, off-hook and all other intents produce nothing.
 */
package com.chat.selfmsxflib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电、去电监听：去电报 88，来电响铃报 TelephonyManager.CALL_STATE_RINGING。
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * 88 lies outside TelephonyManager's CALL_STATE values 0 to 2, so the listener can tell it
     * apart from them.
     */
    public static final int OUTGOING_CALL = 88;

    private PhoneStatusEvent mPhoneStatusEvent;

    public interface PhoneStatusEvent {
        void onPhoneStatusChange(int state);
    }

    public void setPhoneStatus(PhoneStatusEvent phoneStatusEvent) {
        this.mPhoneStatusEvent = phoneStatusEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setPhoneStatus, or after it is given null, are dropped.
        if (mPhoneStatusEvent == null) {
            return;
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            mPhoneStatusEvent.onPhoneStatusChange(OUTGOING_CALL);
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            mPhoneStatusEvent.onPhoneStatusChange(TelephonyManager.CALL_STATE_RINGING);
        }
    }
}
