/*
 * Key names for the update interval and three view flags kept by SystemPreferences.
 */
package br.com.quabenix.cm.preferences;

enum SystemKey {
    TIME,
    TUTORIAL_VIEW,
    DIGITS_TUTORIAL_VIEW,
    PREMIUM_REQUEST_VIEW
}
