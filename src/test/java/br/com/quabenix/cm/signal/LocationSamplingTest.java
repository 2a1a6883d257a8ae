/*
 * Checks that a location update leads to one stored Signal row. Each sample simulates a fix on the
 * LocationManager shadow and idles the main looper so the app's listener starts SignalService. It
 * then runs that service by hand and lets the fixture report a signal. stored() waits for the row
 * and requires it to be the only one. The tests vary the provider state, the fix, the service
 * state and airplane mode.
 */
package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.fix;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.reportSignal;
import static br.com.quabenix.cm.PhoneFixture.runStartedServices;
import static br.com.quabenix.cm.PhoneFixture.telephony;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.ServiceState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

import com.activeandroid.ActiveAndroid;

import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.service.SignalService;

/** A location fix makes SignalService store a Signal with device, carrier, tower and location. */
@RunWith(RobolectricTestRunner.class)
public class LocationSamplingTest {

    /** The app start has asked for background location updates; the phone is in service. */
    @Before
    public void setUp() {
        givePhone();
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        // The state is set before the app start's work runs on idle, so the first sample already
        // sees the phone in service.
        telephony().setServiceState(inService);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing leaves runStartedServices and getNextStartedService only the starts that a
        // sample causes.
        shadowOf(app()).clearStartedServices();
    }

    /** The location provider reports the fix; the system runs the service that it started, and the phone reports. */
    private static void sample(Location location) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric a started service is only recorded and not run, so SignalService is
        // run here after the listener starts it.
        runStartedServices(SignalService.class);
        reportSignal();
    }

    private static Signal stored() {
        // The row appears only after SignalService handles the report, so it is waited for;
        // requiring exactly one row then catches duplicate storing.
        Waits.until(() -> !new SignalDao().getAll().isEmpty());
        List<Signal> signals = new SignalDao().getAll();
        assertEquals(1, signals.size());
        return signals.get(0);
    }

    @Test
    public void fixStoresSignalWithDeviceCarrierTowerAndLocation() {
        sample(fix());

        Signal signal = stored();
        // The level, network type, carrier and tower values must match what givePhone and
        // reportSignal set up.
        assertEquals(Integer.valueOf(64), signal.getLevel());
        assertEquals("LTE", signal.getNetworkType());
        assertEquals("Claro", signal.getCarrier().getName());
        assertEquals("724", signal.getCarrier().getMcc());
        assertEquals(Integer.valueOf(5678), signal.getTower().getCid());
        assertEquals(Integer.valueOf(1234), signal.getTower().getLac());
        // The join checks that the Signal links to Device and Location rows holding the model, the
        // IMEI and the fix's coordinates.
        assertEquals(Build.MODEL + "|356938035643809|-23.55|-46.63", DatabaseUtils.stringForQuery(ActiveAndroid.getDatabase(),
                "SELECT model || '|' || imei || '|' || latitude || '|' || longitude FROM Signal"
                        + " JOIN Device ON Device.Id = Signal.device JOIN Location ON Location.Id = Signal.location", null));
    }

    /** Location was off when the app started (here: at boot); a fix after it is turned on is sampled all the same. */
    @Test
    public void fixAfterLocationIsTurnedOnIsSampled() {
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The boot broadcast makes the app set up location again while both providers are off.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app()).clearStartedServices();

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Turning the providers back on, with no further broadcast, must be enough for the next
        // fix to be sampled.
        sample(fix());

        assertEquals("LTE", stored().getNetworkType());
    }

    @Test
    public void fixAtZeroLatitudeStartsNoSampling() {
        Location location = fix();
        // Only the latitude is zeroed, and everything else stays as fix() made it, so a zero
        // latitude alone must stop sampling.
        location.setLatitude(0);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        // The check is that no service was started at all, not just that no row was stored.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void outOfServiceIsStoredAsNoService() {
        ServiceState outOfService = new ServiceState();
        outOfService.setState(ServiceState.STATE_OUT_OF_SERVICE);
        telephony().setServiceState(outOfService);
        sample(fix());

        // The out-of-service state overrides the LTE network type in the stored row.
        assertEquals("NO_SERVICE", stored().getNetworkType());
    }

    @Test
    public void signalInAirplaneModeIsNotStored() throws InterruptedException {
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        sample(fix());
        // There is nothing to wait for when nothing should be stored, so a short sleep and another
        // idle give any pending work time to finish before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new SignalDao().getAll().isEmpty());
    }
}
