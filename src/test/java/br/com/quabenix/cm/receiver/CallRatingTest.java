/*
 * Drives the call-rating prompt through phone-state broadcasts and checks the posted
 * notifications, which are read from the notification shadow. The first test ends a call with the
 * rating setting at MAX, taps a rating in the prompt and runs the started SignalService by hand.
 * It then checks that the stored Signal carries that rating and a linked location row. The second
 * test counts ended calls under the default setting. Notification id 4 is the rating prompt in
 * both tests.
 */
package br.com.quabenix.cm.receiver;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.fix;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.reportSignal;
import static br.com.quabenix.cm.PhoneFixture.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import com.activeandroid.ActiveAndroid;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.service.MainService;
import br.com.quabenix.cm.service.SignalService;

@RunWith(RobolectricTestRunner.class)
public class CallRatingTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * commit writes synchronously, so the setting is in place before the next broadcast is
     * received.
     */
    private static void callRatingSetting(String value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("pref_call_rating", value).commit();
    }

    /**
     * Broadcast delivery is queued on the main looper, and idling it runs the app's receiver
     * before the caller asserts anything.
     */
    private static void phoneState(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void endedCallShowsRatingNotificationAndTappedRatingIsStoredAsSignal() {
        givePhone();
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        callRatingSetting("MAX");

        // With the MAX setting, one idle state is enough to post the prompt, with no ringing or
        // off-hook state before it.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        Notification notification = notifications().getNotification(4);
        assertNotNull(notification);
        // The prompt uses a RemoteViews layout, so it is inflated into a throwaway parent to read
        // the title and click a rating button.
        View content = notification.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("Como foi a ligação na Claro?", ((TextView) content.findViewById(R.id.title)).getText().toString());
        content.findViewById(R.id.rating03).performClick();
        // The prompt's removal is waited for rather than assumed, and it marks the tap as handled
        // before SignalService is run.
        Waits.until(() -> notifications().getNotification(4) == null);
        runStartedServices(SignalService.class);
        reportSignal();
        Waits.until(() -> new SignalDao().getAll().size() == 1);
        Signal signal = new SignalDao().getAll().get(0);
        assertEquals(Integer.valueOf(3), signal.getCallRating());
        // The stored location must carry the latitude of fix(), which was set above as the GPS
        // last-known location.
        assertEquals("-23.55", DatabaseUtils.stringForQuery(ActiveAndroid.getDatabase(),
                "SELECT latitude FROM Location WHERE Id = ?", new String[]{signal.getLocation().getId().toString()}));
    }

    @Test
    public void normalSettingAsksAfterEveryFifthEndedCallOnly() {
        givePhone();
        // A static counter can carry over from other tests in the run, so it is zeroed first; no
        // rating setting is written, so the app's default applies.
        MainService.callCount = 0;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        for (int call = 1; call <= 4; call++) {
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            assertNull("call " + call, notifications().getNotification(4));
        }
        // This fifth idle has no off-hook state before it and still counts as an ended call. A
        // size of 1 also shows that no earlier prompt was left posted.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNotNull(notifications().getNotification(4));
        assertEquals(1, notifications().size());
    }
}
