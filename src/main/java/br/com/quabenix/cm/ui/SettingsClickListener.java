/*
 * Click handler for the settings action view that starts SettingsActivity from the dashboard's
 * activity.
 */
package br.com.quabenix.cm.ui;

import android.content.Intent;
import android.view.View;

import br.com.quabenix.cm.application.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {

    final DashboardFragment dashboard;

    SettingsClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.startActivity(new Intent(dashboard.getActivity(), SettingsActivity.class));
    }
}
