/*
 * Logs phone call activity while reading. An outgoing-call broadcast logs the dialed number. Any
 * other broadcast logs the current call state, read from TelephonyManager. It only writes logs and
 * changes nothing in the fragment.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

class LocalReadFragmentPhoneStateReceiver extends BroadcastReceiver {
    final LocalReadFragment fragment;

    LocalReadFragmentPhoneStateReceiver(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Prints every received action before any branching; an intent with no action would throw
        // NullPointerException at the equals call below.
        System.out.println("action" + intent.getAction());
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            Log.d("ReadFragment", "call OUT:" + intent.getStringExtra("android.intent.extra.PHONE_NUMBER"));
        }
        else {
            // The state is read from TelephonyManager, not from the intent. Other values do
            // nothing.
            switch(((TelephonyManager)this.fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    Log.i("ReadFragment", "incoming IDLE");
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    // incoming_number is read from the broadcast intent, so if that extra is
                    // absent the log shows null.
                    Log.i("ReadFragment", "incoming ACCEPT :" + intent.getStringExtra("incoming_number"));
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    Log.i("ReadFragment", "RINGING :" + intent.getStringExtra("incoming_number"));
                    break;
                }
            }
        }
    }
}
