/*
 * Receives the SIM's TelephonyInfo together with a wrapped signal-strength reading.
 */
package br.com.quabenix.cm.listener;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;

public interface SignalStrengthCallback {
    void onSignalStrength(TelephonyInfo telephonyInfo, SignalStrengthIlha signalStrength);
}
