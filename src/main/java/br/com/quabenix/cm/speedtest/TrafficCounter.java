/*
 * Maps a TrafficType to TrafficStats counters: MOBILE reads mobile-only received and sent bytes,
 * and any other type reads totals across all interfaces.
 */
package br.com.quabenix.cm.speedtest;

import android.net.TrafficStats;

/**
 * Reads byte counters of the mobile network or of all network interfaces.
 */
public class TrafficCounter {

    private TrafficType type;

    public TrafficCounter(TrafficType type) {
        this.type = type;
    }

    public long getReceivedBytes() {
        switch (type) {
            case MOBILE:
                // These counters are cumulative, so callers measure differences between readings.
                return TrafficStats.getMobileRxBytes();
            default:
                return TrafficStats.getTotalRxBytes();
        }
    }

    public long getSentBytes() {
        switch (type) {
            case MOBILE:
                return TrafficStats.getMobileTxBytes();
            default:
                return TrafficStats.getTotalTxBytes();
        }
    }
}
