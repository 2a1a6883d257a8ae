/*
 * Click handler for the monitoring action view that asks the dashboard to show the
 * request-monitoring dialog.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

class MonitoringClickListener implements View.OnClickListener {

    final DashboardFragment dashboard;

    MonitoringClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.showRequestMonitoring();
    }
}
