/*
 * Handles the SMS user consent broadcast. onReceive checks the action, reads the Status from the
 * extras and routes by status code to the nested listener interface. The listener field must be
 * set before a broadcast arrives, since onReceive calls it without a null check.
 */
package com.solvibex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS_RETRIEVED broadcast of the SMS user consent API. On success it hands the
 * consent screen's intent to its listener; on time-out it tells the listener so.
 */
public class SmsBroadCastReciever extends BroadcastReceiver {

    public SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Only SUCCESS and TIMEOUT are handled; any other status code is ignored, and the
            // listener hears nothing.
            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // onSuccess receives the consent screen's intent taken from the extras, not
                    // the SMS text.
                    Intent messageIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    smsBroadcastReceiverListener.onSuccess(messageIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    smsBroadcastReceiverListener.onFailure();
                    break;
            }
        }
    }

    public interface SmsBroadcastReceiverListener {
        void onSuccess(Intent intent);

        void onFailure();
    }
}
