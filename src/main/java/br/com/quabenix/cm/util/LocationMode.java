/*
 * Selects what LocationHelper does once its client connects.
 */
package br.com.quabenix.cm.util;

enum LocationMode {
    LAST_KNOWN,
    REAL_TIME,
    BACKGROUND
}
