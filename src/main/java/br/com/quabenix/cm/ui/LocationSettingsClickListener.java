/*
 * Click handler that opens the system location-source settings screen through the
 * CarrierInfoFragment, which must be attached to an activity when clicked.
 */
package br.com.quabenix.cm.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {

    final CarrierInfoFragment fragment;

    LocationSettingsClickListener(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(settings);
    }
}
