/*
 * Location listener that, when the last known location arrives, passes it with the captured test
 * record to sendSpeedTest for the SIM lookup and the service start.
 */
package br.com.quabenix.cm.ui;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import br.com.quabenix.cm.model.SpeedTest;

class SpeedTestLocationCallback implements LocationListener {

    final SpeedTestFragment speedTestFragment;
    final SpeedTest speedTest;

    SpeedTestLocationCallback(SpeedTestFragment speedTestFragment, SpeedTest speedTest) {
        this.speedTestFragment = speedTestFragment;
        this.speedTest = speedTest;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.speedTestFragment.sendSpeedTest(location, this.speedTest);
    }
}
