/*
 * Key names for the per-day signal drop count and its day value.
 */
package br.com.quabenix.cm.preferences;

enum SignalDropKey {
    COUNT,
    DAY
}
