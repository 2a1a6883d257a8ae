/*
 * Receives the running averaged speed, in Mbps, after each tick.
 */
package br.com.quabenix.cm.speedtest;

public interface SpeedUpdateListener {
    void onSpeedUpdate(Float speed);
}
