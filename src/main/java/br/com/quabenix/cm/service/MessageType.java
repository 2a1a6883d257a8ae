/*
 * Push message kinds, matched by name against the "type" extra.
 */
package br.com.quabenix.cm.service;

public enum MessageType {
    REQUEST_MONITORING,
    PREMIUM_INVITE,
    NEWSLETTER,
    REAL_TIME_SIGNAL,
    REAL_TIME_SPEED_TEST,
    NONE
}
