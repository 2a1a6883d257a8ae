/*
 * Handles the answer to a call-rating notification: it removes that notification, asks
 * LocationHelper for the last known location and, once CallRatingLocationCallback receives it,
 * starts SignalService with the location, the SIM ids and the rating.
 */
package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import br.com.quabenix.cm.event.NotificationHelper;
import br.com.quabenix.cm.event.NotificationType;
import br.com.quabenix.cm.service.SignalService;
import br.com.quabenix.cm.util.LocationHelper;

public class CallRatingReceiver extends BroadcastReceiver {

    /**
     * The extra keys here must match the ones SignalService reads; the service uses the
     * subscription first and falls back to sim_index only when the subscription is -1.
     */
    final void startSignalService(Context context, long subscription, int simIndex, int callRating, Location location) {
        Intent intent = new Intent(context, SignalService.class);
        intent.putExtra("location", location);
        intent.putExtra("subscription", subscription);
        intent.putExtra("sim_index", simIndex);
        intent.putExtra("rating", callRating);
        context.startService(intent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {

            final long subscription = intent.getLongExtra("subscription", -1);
            final int simIndex = intent.getIntExtra("sim_index", -1);
            // A missing rating becomes 0, which SignalService keeps as a rating, since only -1
            // means no rating there.
            int callRating = intent.getIntExtra("rating", 0);

            NotificationHelper helper = new NotificationHelper(context);
            helper.cancelNotification(NotificationType.CALL_RATING);

            LocationHelper locationHelper = new LocationHelper(context);
            locationHelper.startLastKnownLocation(new CallRatingLocationCallback(this, context, subscription, simIndex, callRating), null);

        } catch (Exception e) {
            Log.e("CallRatingReceiver", "onReceive ", e);
        }
    }
}
