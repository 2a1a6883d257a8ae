/*
 * Gives the sync framework the binder of one SyncAdapter shared by every instance of this service
 * in the process; the static field is filled once, under the lock, in onCreate, which the platform
 * runs before onBind.
 */
package br.com.quabenix.cm.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account sync. It instantiates the syncadapter and returns its IBinder.
 */
public class SyncService extends Service {
    private static SyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if(syncAdapter == null){
                // The application context keeps the long-lived static adapter from holding this
                // service.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
