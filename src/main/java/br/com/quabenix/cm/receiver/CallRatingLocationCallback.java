/*
 * Holds a call rating and the SIM ids until a location fix arrives, then passes them with that fix
 * to CallRatingReceiver.startSignalService, which starts SignalService; each fix that reaches
 * onLocationChanged starts the service again.
 */
package br.com.quabenix.cm.receiver;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationListener;

class CallRatingLocationCallback implements LocationListener {
    final CallRatingReceiver receiver;
    final Context context;
    /**
     * Subscription id, or -1 when the broadcast had none.
     */
    final long subscription;
    final int simIndex;
    final int rating;

    CallRatingLocationCallback(CallRatingReceiver receiver, Context context, long subscription, int simIndex, int rating) {
        this.receiver = receiver;
        this.context = context;
        this.subscription = subscription;
        this.simIndex = simIndex;
        this.rating = rating;
    }

    @Override
    public void onLocationChanged(Location location) {
        receiver.startSignalService(context, subscription, simIndex, rating, location);
    }
}
