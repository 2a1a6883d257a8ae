/*
 * Takes a one-shot signal reading for one SIM. startForSim or startForSubscription builds a
 * TelephonyInfo, stores the callback, and registers a StateListener for signal, service-state and
 * cell-location events when the SIM is ready. The listener feeds service and cell updates into the
 * shared telephony field. On the first signal reading it unregisters and hands telephony and
 * strength to the callback. If building the TelephonyInfo throws, the error is logged and the
 * callback is never called.
 */
package br.com.quabenix.cm.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.util.Log;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;

public class PhoneStateMonitor {

    private PhoneStateListener listener;
    /**
     * Package-visible so StateListener can read telephony and callback directly.
     */
    TelephonyInfo telephony;
    SignalStrengthCallback callback;

    private void startMonitoring() {
        // Without a ready SIM nothing is registered, so the callback never fires.
        if(telephony.isSimReady()) {
            listener = new StateListener(this);
            listen(telephony, listener);
        }
    }

    private void listen(TelephonyInfo telephony, PhoneStateListener listener) {
        telephony.listen(
                listener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                        PhoneStateListener.LISTEN_SERVICE_STATE |
                        PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    final void stopListening(TelephonyInfo telephony, PhoneStateListener listener) {
        telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    public void startForSim(Context context, int simIndex, SignalStrengthCallback callback) {
        this.callback = callback;
        try {
            telephony = TelephonyManagerFactory.createForSimIndex(context, simIndex);
            startMonitoring();
        } catch (Exception e) {
            Log.e("SignalStrengthIlha", "request ", e);
        }
    }

    public void startForSubscription(Context context, long subscriptionId, SignalStrengthCallback callback) {
        this.callback = callback;
        try {
            telephony = TelephonyManagerFactory.createForSimId(context, subscriptionId);
            startMonitoring();
        } catch (Exception e) {
            Log.e("SignalStrengthIlha", "request ", e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // listener is set only when registration happened, so finalization unregisters only a
        // listener that was actually registered.
        if(listener != null) {
            stopListening(telephony, listener);
        }
    }
}
