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
        System.out.println("action" + intent.getAction());
        // An outgoing call is recognised by its action. Any other broadcast is treated as a phone
        // state change.
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            Log.d("ReadFragment", "call OUT:" + intent.getStringExtra("android.intent.extra.PHONE_NUMBER"));
        }
        else {
            // The state is read from TelephonyManager, not from the intent: 0 is idle, 1 is
            // ringing and 2 is off-hook. Other values do nothing.
            switch(((TelephonyManager)this.fragment.getActivity().getSystemService("phone")).getCallState()) {
                case 0: {
                    Log.i("ReadFragment", "incoming IDLE");
                    break;
                }
                case 2: {
                    Log.i("ReadFragment", "incoming ACCEPT :" + intent.getStringExtra("incoming_number"));
                    break;
                }
                case 1: {
                    Log.i("ReadFragment", "RINGING :" + intent.getStringExtra("incoming_number"));
                    break;
                }
            }
        }
    }
}
