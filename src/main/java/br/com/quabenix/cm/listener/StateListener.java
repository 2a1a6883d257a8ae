/*
 * Forwards phone state events to the monitor's TelephonyInfo. Service-state and cell-location
 * events only update it. The first signal-strength event unregisters the listener, wraps the
 * reading and calls the monitor's callback, so only one strength reading is delivered per start.
 */
package br.com.quabenix.cm.listener;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import br.com.quabenix.android.telephony.SignalStrengthIlha;

class StateListener extends PhoneStateListener {

    final PhoneStateMonitor monitor;

    StateListener(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        monitor.telephony.onCellLocationChanged(location);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        monitor.telephony.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Unregisters before calling back, so no further updates arrive after the first reading.
        monitor.stopListening(monitor.telephony, this);
        SignalStrengthIlha signalStrengthIlha = new SignalStrengthIlha(signalStrength);
        monitor.callback.onSignalStrength(monitor.telephony, signalStrengthIlha);
    }
}
