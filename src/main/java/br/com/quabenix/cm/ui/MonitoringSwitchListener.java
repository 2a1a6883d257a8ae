/*
 * Turns a toggle of the monitoring switch into a status change on the fragment's record. It
 * updates the on/off label and then sends the new status to the server through updateStatus.
 */
package br.com.quabenix.cm.ui;

import android.widget.CompoundButton;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.model.RequestMonitoring;

class MonitoringSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final RequestMonitoringFragment fragment;

    MonitoringSwitchListener(RequestMonitoringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles made while no record is loaded are ignored, so no request is sent without data
        // to send.
        if (fragment.requestMonitoring != null) {
            RequestMonitoring.Status status = isChecked ?
                    RequestMonitoring.Status.ALLOW : RequestMonitoring.Status.DISALLOW;
            fragment.requestMonitoring.setStatus(status);
            // The label is updated right away, before the server answers.
            fragment.stateView.setText((isChecked) ? R.string.request_on : R.string.request_off);
            fragment.updateStatus();
        }
    }
}
