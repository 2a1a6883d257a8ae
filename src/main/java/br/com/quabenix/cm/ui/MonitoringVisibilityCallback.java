/*
 * Receives the background monitoring check result and shows or hides the dashboard's monitoring
 * menu item to match.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.job.ResultCallback;

class MonitoringVisibilityCallback implements ResultCallback<Boolean> {

    final DashboardFragment dashboard;

    MonitoringVisibilityCallback(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResult(Boolean value) {
        // The value is stored even when the menu does not exist yet, so onCreateOptionsMenu can
        // apply it later.
        dashboard.monitoringVisible = value;
        if (dashboard.monitoringMenuItem != null) {
            dashboard.monitoringMenuItem.setVisible(dashboard.monitoringVisible);
        }
    }
}
