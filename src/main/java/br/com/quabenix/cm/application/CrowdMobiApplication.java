package br.com.quabenix.cm.application;

import android.app.Application;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;

import br.com.quabenix.cm.job.RegisterGcmJob;
import br.com.quabenix.cm.receiver.StartServicesReceiver;
import br.com.quabenix.cm.util.AnalyticsHelper;
import br.com.quabenix.request.RequestFactory;

/**
 * Prepares the request queue and the database, starts the background services and registers for
 * push messages; the screens send their analytics events through it.
 */
public class CrowdMobiApplication extends Application {

    private AnalyticsHelper analyticsHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestFactory.initialize(this);
        ActiveAndroid.initialize(this);
        analyticsHelper = new AnalyticsHelper(this);
        sendBroadcast(new Intent(this, StartServicesReceiver.class));
        new RegisterGcmJob(this).execute();
    }

    /**
     * category and action are string resource ids.
     */
    public void trackEvent(int category, int action, String label) {
        analyticsHelper.trackMessage(analyticsHelper.getTracker(), category, action, label);
    }
}
