/*
 * Names the connection values that ConnectionPreferences stores, each appended to the prefix to
 * form a key.
 */
package br.com.quabenix.cm.preferences;

enum ConnectionKey {
    NETWORK_NAME,
    NETWORK_TYPE,
    NETWORK_TIME,
    SIM_INDEX
}
