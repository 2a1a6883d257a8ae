/*
 * Broadcast receiver that asks the SIM info fragment to show its airplane notice if needed. It
 * does this for every intent it gets and ignores the intent's contents.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplaneStateReceiver extends BroadcastReceiver {

    final SimCurrentInfoFragment fragment;

    AirplaneStateReceiver(SimCurrentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.showAirplaneIfNeeded();
    }
}
