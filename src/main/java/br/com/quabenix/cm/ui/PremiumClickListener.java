/*
 * Click handler for the premium action view that opens the premium dialog and records an analytics
 * event labelled with the stored user email.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.preferences.UserPreferences;

class PremiumClickListener implements View.OnClickListener {

    final DashboardFragment dashboard;

    PremiumClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.showPremiumDialog();
        UserPreferences preferences = new UserPreferences(dashboard.getActivity());
        // sendEvent logs its own failures, so a tracking error does not affect the dialog already
        // shown.
        dashboard.sendEvent(R.string.premium_category, R.string.select_action,
                preferences.getEmail());
    }
}
