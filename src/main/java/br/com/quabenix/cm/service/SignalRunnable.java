package br.com.quabenix.cm.service;

import br.com.quabenix.cm.model.Signal;

/**
 * Chooses which SIM to sample. A subscription id wins over a SIM index.
 */
class SignalRunnable implements Runnable {
    final SignalService service;
    final long subscription;
    final Signal signal;
    final boolean sync;
    final int simIndex;

    SignalRunnable(SignalService service, long subscription, Signal signal, boolean sync, int simIndex) {
        this.service = service;
        this.subscription = subscription;
        this.signal = signal;
        this.sync = sync;
        this.simIndex = simIndex;
    }

    @Override
    public void run() {
        if (subscription != -1)
            service.requestSignalBySubscription(signal, subscription, sync);
        else if (simIndex != -1)
            service.requestSignalByIndex(signal, simIndex, sync);
        else {
            // When both ids are -1, SIMs 0 and 1 are both sampled with the same Signal object.
            service.requestSignalByIndex(signal, 0, sync);
            service.requestSignalByIndex(signal, 1, sync);
        }
    }
}
