/*
 * Each test idles the main looper to run the app's queued start-up work. It then reads the started
 * services, the GPS location listeners and the sync settings for the account built from
 * sync_account_name.
 */
package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.service.MainService;

/** At app start and at boot the app starts MainService, location updates and the periodic sync. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The account name and type must match the ones the app syncs with, or the ContentResolver
     * queries below find nothing.
     */
    private final Account account = new Account(app.getString(R.string.sync_account_name), "br.com.quabenix.cm.sync");

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMainServiceStarted() {
        // getNextStartedService consumes the intent, so each call sees the next start in order.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appStartStartsMainServiceLocationUpdatesAndPeriodicSync() {
        idle();

        assertMainServiceStarted();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // The period is in seconds, so 43200 is twelve hours.
        assertEquals(43200, ContentResolver.getPeriodicSyncs(account, account.type).get(0).period);
        assertTrue(ContentResolver.getSyncAutomatically(account, account.type));
    }

    @Test
    public void bootStartsMainService() {
        idle();
        // The app start's own MainService start is cleared, so the assertion sees only the start
        // caused by the boot broadcast.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertMainServiceStarted();
    }

    @Test
    public void requestedSyncIsNotDisturbed() {
        // No idle runs before requestSync, so the sync is already pending when both the app
        // start's setup and the boot's setup run. Neither of them then adds a periodic sync.
        ContentResolver.requestSync(account, account.type, new Bundle());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertTrue(ContentResolver.getPeriodicSyncs(account, account.type).isEmpty());
    }
}
