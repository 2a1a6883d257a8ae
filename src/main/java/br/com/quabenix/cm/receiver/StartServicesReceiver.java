/*
 * Starts the app's background work on any broadcast it receives: it asks ConnectionChangeReceiver
 * to record the current connection, starts MainService, registers LocationReceiver for background
 * location updates and turns on periodic sync.
 */
package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.quabenix.cm.service.MainService;
import br.com.quabenix.cm.sync.SyncAccount;
import br.com.quabenix.cm.util.LocationHelper;
import br.com.quabenix.cm.util.LocationRequestFactory;

public class StartServicesReceiver extends BroadcastReceiver{

    private LocationRequestFactory locationRequestFactory;

    private void sendConnectionChange(Context context) {
        Intent intent = new Intent("br.com.quabenix.cm.receiver.ConnectionChangeReceiver");
        context.sendBroadcast(intent);
    }

    private void startMainService(Context context) {
        Intent intent = new Intent(context, MainService.class);
        context.startService(intent);
    }

    private void registerLocationReceiver(Context context) {
        LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.startBackgroundUpdates("br.com.quabenix.cm.receiver.LocationReceiver", locationRequestFactory.createRequest());
    }

    private void startSync(Context context) {
        SyncAccount syncManager = new SyncAccount(context);
        // Leaves sync alone while one is pending or running; otherwise periodic sync is set to the
        // same interval, in seconds, as the location requests.
        if(!syncManager.isSyncPending() && !syncManager.isSyncActive()) {
            syncManager.enablePeriodicSync(locationRequestFactory.getIntervalSeconds());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be created first, because both the location registration and the sync interval read
        // it.
        locationRequestFactory = new LocationRequestFactory(context);

        sendConnectionChange(context);
        startMainService(context);
        registerLocationReceiver(context);
        startSync(context);
    }
}
