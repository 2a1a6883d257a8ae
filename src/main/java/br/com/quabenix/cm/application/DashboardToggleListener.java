/*
 * Click handler that flips the activity's dashboard between expanded and minimized. It does
 * nothing while toggleEnabled is false, or when the state is neither value, for example null.
 */
package br.com.quabenix.cm.application;

import android.view.View;

class DashboardToggleListener implements View.OnClickListener{

    final DashboardActivity activity;

    DashboardToggleListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.toggleEnabled) {
            if (this.activity.dashboardState == DashboardState.MINIMIZED) {
                this.activity.expandDashboard();
            } else if (this.activity.dashboardState == DashboardState.EXPANDED) {
                this.activity.minimizeDashboard();
            }
        }
    }

}
