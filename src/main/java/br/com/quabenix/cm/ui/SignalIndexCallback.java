/*
 * Last step of submitting a test. Given the active SIM index from a job, it starts the signal
 * service with the captured location and test record, then clears the fragment's current test.
 */
package br.com.quabenix.cm.ui;

import android.location.Location;

import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.job.ResultCallback;

class SignalIndexCallback implements ResultCallback<Integer> {

    final SpeedTestFragment fragment;
    final Location location;
    final SpeedTest speedTest;

    SignalIndexCallback(SpeedTestFragment fragment, Location location, SpeedTest speedTest) {
        this.fragment = fragment;
        this.location = location;
        this.speedTest = speedTest;
    }

    @Override
    public void onResult(Integer activeSimIndex) {
        this.fragment.startSignalService(this.location, this.speedTest, activeSimIndex);
        // The service intent already holds this callback's own reference to the record, so
        // clearing the fragment's field happens afterward.
        this.fragment.clearSpeedTest();
    }
}
