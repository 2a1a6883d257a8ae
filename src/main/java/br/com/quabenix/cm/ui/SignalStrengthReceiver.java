/*
 * Accepts signal-strength broadcasts for this chart's SIM while airplane mode is off, stores the
 * level percent and dBm on the fragment and draws them at once.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quabenix.android.telephony.SignalStrengthIlha;

class SignalStrengthReceiver extends BroadcastReceiver {
    final SignalChartFragment chartFragment;

    SignalStrengthReceiver(SignalChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a simIndex extra count as SIM 0; simIndex is unboxed for the comparison,
        // so it must be set.
        if (chartFragment.simIndex == intent.getIntExtra("simIndex", 0)) {
            // In airplane mode the reading is dropped, keeping the zeroed pair.
            if (!chartFragment.airplaneChecker.isAirplaneModeOn()) {
                SignalStrengthIlha signalStrength = intent.getParcelableExtra("signalStrength");
                // Stored so the poll runnable keeps replaying the latest reading; signalLevel
                // holds the level percent.
                chartFragment.signalLevel = signalStrength.getLevelPercent();
                chartFragment.signalDbm = signalStrength.getDbm();
                chartFragment.updateSignal(chartFragment.signalLevel, chartFragment.signalDbm);
            }
        }

    }
}
