/*
 * Takes per-SIM signal broadcasts and stores each strength by SIM index in the fragment. It
 * updates the on-screen signal only when the broadcast matches the SIM the fragment currently
 * shows.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quabenix.android.telephony.SignalStrengthIlha;

class SignalReceiver extends BroadcastReceiver {

    final SimCurrentInfoFragment fragment;

    SignalReceiver(SimCurrentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without simIndex counts as SIM 0.
        int simIndex = intent.getIntExtra("simIndex", 0);
        SignalStrengthIlha signalStrength = intent.getParcelableExtra("signalStrength");
        this.fragment.signalByIndex.put(simIndex, signalStrength);
        if (this.fragment.simIndex.intValue() == simIndex) {
            this.fragment.updateSignal(signalStrength.getLevelPercent());
        }
    }
}
