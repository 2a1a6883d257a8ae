/*
 * Starts MainService under Robolectric, feeds it signal-strength readings through the telephony
 * shadow and checks the weak-signal and drop notifications and the SignalStrength broadcasts.
 * startWatch creates and starts the service, then puts the phone in service. readings sets each
 * strength in turn and idles once at the end. broadcasts() registers its receiver before the
 * service starts, so its list collects every reading's rebroadcast as the looper runs.
 */
package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.telephony;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.cm.service.MainService;

/** MainService watches the SIM, notifies weak signal and drops, and rebroadcasts each reading. */
@RunWith(RobolectricTestRunner.class)
public class SignalWatchTest {

    /**
     * Notification ids of the drop alert and the weak-signal alert.
     */
    private static final int DROP = 2;
    private static final int LOW = 3;

    private final Application app = RuntimeEnvironment.getApplication();

    private static void serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        telephony().setServiceState(serviceState);
    }

    private void notifications(boolean on) {
        // commit writes synchronously, before any reading is fed in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_signal_notifications", on).commit();
    }

    private ServiceController<MainService> startWatch() {
        givePhone();
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        // The phone is put in service only after the service starts, so the service is already
        // watching when the state changes.
        serviceState(ServiceState.STATE_IN_SERVICE);
        return service;
    }

    /** GSM readings in dBm: -113 is no signal (asu 0), -107 weak (asu 3, 9%), -73 good (asu 20). */
    private void readings(int... rssis) {
        for (int rssi : rssis) {
            telephony().setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                    CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String text(int id) {
        return posted(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private List<Intent> broadcasts() {
        final List<Intent> broadcasts = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The returned list is live and fills as broadcasts arrive, so callers read it
                // after idling.
                broadcasts.add(intent);
            }
        }, new IntentFilter("br.com.quabenix.cmlistener.SignalStrength"));
        return broadcasts;
    }

    private static int levelPercent(Intent broadcast) {
        // The extra holds the app's SignalStrengthIlha parcelable, not the platform
        // SignalStrength.
        return ((SignalStrengthIlha) broadcast.getParcelableExtra("signalStrength")).getLevelPercent();
    }

    @Test
    public void weakReadingsAndDropNotifyAndEveryReadingIsBroadcast() {
        List<Intent> broadcasts = broadcasts();
        notifications(true);
        // Boot and the app's start both start the service: it listens once all the same.
        ServiceController<MainService> service = startWatch().startCommand(0, 2);

        // Two weak readings in a row post the weak-signal alert but no drop.
        readings(-107, -107);
        assertEquals("Sinal fraco na Claro", text(LOW));
        assertNull(posted(DROP));

        // Two no-signal readings in a row count as one drop for the day.
        readings(-113, -113);
        assertEquals("1 queda(s) de sinal hoje na Claro", text(DROP));

        // Four readings give four broadcasts: each reading is rebroadcast once even though the
        // service was started twice.
        assertEquals(4, broadcasts.size());
        SignalStrengthIlha last = broadcasts.get(3).getParcelableExtra("signalStrength");
        assertEquals(0, broadcasts.get(3).getIntExtra("simIndex", -1));
        assertTrue(last.isNoSignal());

        // After destroy the service no longer rebroadcasts, so the good reading adds nothing.
        service.destroy();
        readings(-73);
        assertEquals(4, broadcasts.size());
    }

    /** LTE's ASU is RSRP + 140, up to 97: RSRP -121 shows 61%, and from -109 up the top level; no level at all shows 0. */
    @Test
    public void strongerLteReadingNeverShowsALowerLevel() {
        List<Intent> broadcasts = broadcasts();
        startWatch();
        for (int rsrp : new int[] {-121, -109, -97}) {
            telephony().setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                    CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build())).build());
        }
        // One idle delivers all three LTE readings, and the broadcasts keep the order in which the
        // readings were set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, broadcasts.size());
        assertEquals(61, levelPercent(broadcasts.get(0)));
        assertEquals(100, levelPercent(broadcasts.get(1)));
        assertEquals(100, levelPercent(broadcasts.get(2)));

        // A reading with no level at all counts as no signal.
        telephony().setSignalStrength(new SignalStrength());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, levelPercent(broadcasts.get(3)));
    }

    @Test
    public void alertNeedsTwoWeakReadingsInARowWhileInService() {
        notifications(true);
        startWatch();
        // Traced in order, the readings are weak, good, none, good, none, good and weak. No two
        // bad readings come in a row, so nothing is raised.
        readings(-107, -73, -113, -73, -113, -73, -107);
        // Once the phone is out of service, even two no-signal readings in a row raise no drop.
        serviceState(ServiceState.STATE_OUT_OF_SERVICE);
        readings(-113, -113);

        assertNull(posted(LOW));
        assertNull(posted(DROP));
    }

    @Test
    public void dropsAreCountedEvenWithNotificationsOff() {
        notifications(false);
        startWatch();
        // The drop is counted while notifications are off but is not shown.
        readings(-113, -113);
        assertNull(posted(LOW));
        assertNull(posted(DROP));

        notifications(true);
        readings(-113, -113);
        // The count reads 2: the drop recorded while notifications were off, plus this one.
        assertEquals("2 queda(s) de sinal hoje na Claro", text(DROP));
    }
}
