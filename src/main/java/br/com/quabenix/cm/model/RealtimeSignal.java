/*
 * Pairs a Signal with a channel string, both marked for Gson; the only constructor takes both
 * values, so there is no no-arg constructor.
 */
package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

public class RealtimeSignal {

    @Expose
    private Signal signal;

    @Expose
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
