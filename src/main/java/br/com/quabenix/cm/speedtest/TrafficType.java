package br.com.quabenix.cm.speedtest;

/**
 * Chooses which TrafficStats counters TrafficCounter reads.
 */
public enum TrafficType {
    /**
     * All network interfaces
     */
    TOTAL,
    /**
     * Mobile network only
     */
    MOBILE
}
