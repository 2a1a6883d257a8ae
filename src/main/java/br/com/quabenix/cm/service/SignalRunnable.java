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
            // When both ids are -1, SIMs 0 and 1 are both sampled, each into a Signal of its own.
            service.requestSignalByIndex(signal, 0, sync);
            service.requestSignalByIndex(copyOf(signal), 1, sync);
        }
    }

    /**
     * A new Signal with what SignalService set on the given one.
     */
    private Signal copyOf(Signal signal) {
        Signal copy = new Signal();
        copy.setLocation(signal.getLocation());
        copy.setUser(signal.getUser());
        copy.setSpeedTest(signal.getSpeedTest());
        copy.setCallRating(signal.getCallRating());
        return copy;
    }
}
