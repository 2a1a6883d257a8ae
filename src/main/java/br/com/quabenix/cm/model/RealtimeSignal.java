package br.com.quabenix.cm.model;

import com.google.a.a.a_2;

/**
 * Pairs a signal with a channel name. The constructor accepts null for either.
 */
public class RealtimeSignal {

    @a_2
    private Signal signal;

    @a_2
    private String channel;

    public RealtimeSignal(Signal signal, String channel) {
        this.signal = signal;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public Signal getSignal() {
        return signal;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSignal(Signal signal) {
        this.signal = signal;
    }
}
