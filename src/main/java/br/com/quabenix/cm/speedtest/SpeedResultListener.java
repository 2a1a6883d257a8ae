/*
 * Receives the final averaged speed, in Mbps, when a test run ends.
 */
package br.com.quabenix.cm.speedtest;

public interface SpeedResultListener {
    void onSpeedResult(Float speed);
}
