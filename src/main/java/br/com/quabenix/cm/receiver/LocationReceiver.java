/*
 * Receives background location fixes and starts SignalService with each valid one; no SIM ids are
 * passed, so the service samples SIMs 0 and 1.
 */
package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import br.com.quabenix.cm.service.SignalService;

public class LocationReceiver extends BroadcastReceiver {

    private boolean isValidLocation(Location location) {
        // A fix whose latitude or longitude is exactly 0, such as one on the equator, is dropped,
        // along with a missing fix.
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");

        if (isValidLocation(location)) {
            Intent signalIntent = new Intent(context, SignalService.class);
            signalIntent.putExtra("location", location);
            context.startService(signalIntent);
        }
    }
}
