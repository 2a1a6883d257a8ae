/*
 * Update interval choices, each holding its length in seconds: 60, 3,600 and 43,200.
 */
package br.com.quabenix.cm.preferences;

public enum UpdateInterval {
    REAL_TIME(60),
    RARELY(60 * 60),
    DAILY(12 * 60 * 60);

    private int seconds;

    UpdateInterval(int seconds) {
        this.seconds = seconds;
    }
}
