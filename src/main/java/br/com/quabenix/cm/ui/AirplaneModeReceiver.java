/*
 * Forwards each airplane-mode broadcast to the chart fragment, which zeroes its stored level and
 * dBm only when airplane mode is now on.
 */
package br.com.quabenix.cm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplaneModeReceiver extends BroadcastReceiver {
    final SignalChartFragment chartFragment;

    AirplaneModeReceiver(SignalChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        chartFragment.resetIfAirplaneMode();
    }
}
