/*
 * Receives a SIM's signal strength and completes the stored Signal through SignalBuilder with the
 * telephony data and strength. When the builder accepts the result, it saves it with SaveSignalJob
 * and then requests a manual sync if asked. Failures are logged and the signal is dropped.
 */
package br.com.quabenix.cm.service;

import android.content.Context;
import android.util.Log;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.cm.job.SaveSignalJob;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.signal.SignalBuilder;
import br.com.quabenix.cm.sync.SyncAccount;

public class SignalCallback implements br.com.quabenix.cm.listener.SignalStrengthCallback {

    private boolean sync;
    private Signal signal;
    private final SyncAccount syncManager;
    private final SignalBuilder signalBuilder;

    public SignalCallback(Context context, Signal signal, boolean sync) {
        this.sync = sync;
        // A null signal starts from an empty one, so build always gets a Signal.
        this.signal = signal == null ? new Signal() : signal;
        syncManager = new SyncAccount(context);
        signalBuilder = new SignalBuilder(context);
    }

    @Override
    public void onSignalStrength(TelephonyInfo telephonyInfo, SignalStrengthIlha signalStrength) {
        try {
            Signal completeSignal = signalBuilder.build(signal, telephonyInfo, signalStrength);

            if (signalBuilder.isValid(completeSignal)) {
                new SaveSignalJob(completeSignal).execute();

                // Sync is requested only after a valid signal is queued for saving; an invalid one
                // triggers neither.
                if (sync) {
                    syncManager.requestManualSync();
                }
            }

        } catch (Exception e) {
            Log.e("SignalCallback", "onSimResponse after location received.", e);
        }
    }
}
