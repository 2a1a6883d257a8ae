package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quabenix.cm.service.GcmIntentService;

/**
 * Receives the push broadcast com.google.android.c2dm.intent.RECEIVE and hands its extras
 * ("type" and "obj") to GcmIntentService.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, GcmIntentService.class);
        serviceIntent.putExtras(intent);
        context.startService(serviceIntent);
    }
}
