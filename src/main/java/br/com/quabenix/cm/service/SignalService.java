/*
 * Takes a sampling request with a location and builds a Signal holding the mapped location, the
 * stored user, an optional speed test and an optional call rating. It then posts a SignalRunnable
 * that reads signal strength through PhoneStateMonitor for the given subscription, or else the
 * given SIM index, or else SIMs 0 and 1, with SignalCallback saving each result.
 */
package br.com.quabenix.cm.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.listener.PhoneStateMonitor;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.util.LocationMapper;

public class SignalService extends IntentService {

    public SignalService() {
        super("br.com.quabenix.cm.service.SignalService");
    }

    void requestSignalByIndex(Signal signal, int simIndex, boolean sync) {
        PhoneStateMonitor monitor = new PhoneStateMonitor();
        monitor.startForSim(this, simIndex, new SignalCallback(this, signal, sync));
    }

    void requestSignalBySubscription(Signal signal, long subscriptionId, boolean sync) {
        PhoneStateMonitor monitor = new PhoneStateMonitor();
        monitor.startForSubscription(this, subscriptionId, new SignalCallback(this, signal, sync));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            UserStore userStore = new UserStore(this);
            User user = userStore.getUser();

            Location deviceLocation = intent.getParcelableExtra("location");

            // Without a location nothing is sampled.
            if (deviceLocation != null) {
                long subscription = intent.getLongExtra("subscription", -1);
                int simIndex = intent.getIntExtra("sim_index", -1);
                boolean sync = intent.getBooleanExtra("sync", false);
                // -1 marks no rating and is stored as null; the 0 that CallRatingReceiver may send
                // is kept.
                Integer callRating = intent.getIntExtra("rating", -1);
                SpeedTest speedTest = intent.getParcelableExtra("speedTest");

                LocationMapper locationMapper = new LocationMapper();
                br.com.quabenix.cm.model.Location location = locationMapper.map(deviceLocation);

                Signal signal = new Signal();
                signal.setLocation(location);
                signal.setUser(user);
                signal.setSpeedTest(speedTest);
                signal.setCallRating(callRating == -1 ? null : callRating);

                // The requests run on the main thread instead of this worker thread, which
                // IntentService stops once its queue is empty.
                new Handler(getMainLooper()).post(new SignalRunnable(this, subscription, signal, sync, simIndex));

            }

        } catch (Exception e) {
            Log.e("SignalService", "onHandleIntent onSignalReceived exception", e);
        }
    }
}
