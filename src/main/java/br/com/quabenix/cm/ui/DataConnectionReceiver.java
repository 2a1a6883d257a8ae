/*
 * Re-reads the stored connection state whenever a data-connection broadcast arrives, updating the
 * status text and connection start time in SimCurrentInfoFragment.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataConnectionReceiver extends BroadcastReceiver {
    final SimCurrentInfoFragment fragment;

    DataConnectionReceiver(SimCurrentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshConnectionInfo();
    }
}
