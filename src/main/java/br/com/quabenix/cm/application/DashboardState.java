/*
 * The two states the dashboard toggles between, read by DashboardToggleListener.
 */
package br.com.quabenix.cm.application;

enum DashboardState {
    EXPANDED,
    MINIMIZED,
}
