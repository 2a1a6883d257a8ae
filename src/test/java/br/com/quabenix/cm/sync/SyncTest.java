/*
 * Robolectric tests of the sync path against local test servers. Each test sets user preferences
 * and stores one Signal built from a location fix, then calls sync(). It then checks what reached
 * the servers' signal, user and premium-request records, and what SignalDao and UserPreferences
 * still hold. Results arrive after sync() returns, so they are polled through Waits, or given a
 * fixed idle time when the expected outcome is that nothing changes. Servers are stopped and
 * started before each test and started again after it.
 */
package br.com.quabenix.cm.sync;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.fix;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.reportSignal;
import static br.com.quabenix.cm.PhoneFixture.runStartedServices;
import static br.com.quabenix.cm.PhoneFixture.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.cm.service.SignalService;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * These are the app's own preferences; the wait conditions read them again to see what sync
     * changed.
     */
    private UserPreferences user;

    /** Fresh servers; the app start has registered the push token before the user is stored. */
    @Before
    public void setUp() throws Exception {
        Servers.stop();
        Servers.start();
        user = new UserPreferences(app());
        // The register test later compares the server's deviceToken with this value, so it must be
        // set before any test step runs.
        Waits.until(() -> !user.getDeviceToken().isEmpty());
    }

    @After
    public void restartServers() throws Exception {
        // One test ends with the servers stopped; this starts them again for whatever runs next.
        Servers.start();
    }

    /** A location fix stores a Signal through SignalService. */
    private static void storeSignalFromLocation() {
        givePhone();
        // The fix goes under the extra key the fused provider uses, the same form
        // FusedLocationProviderApi sends to its PendingIntent.
        app().sendBroadcast(new Intent("br.com.quabenix.cm.receiver.LocationReceiver")
                .putExtra("com.google.android.location.LOCATION", fix()));
        // Idling delivers the broadcast; runStartedServices then runs any SignalService that the
        // delivery started.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(SignalService.class);
        // Supplies the reading the Signal is built from; the wait below requires exactly one
        // stored row.
        reportSignal();
        Waits.until(() -> new SignalDao().getAll().size() == 1);
    }

    @Test
    public void syncUploadsStoredSignalsRegistersUserAndSendsPremiumRequest() throws Exception {
        user.setPhoneNumber("+5511999990000");
        user.setEmail("ana@example.com");
        user.setRequestPremium(true);
        storeSignalFromLocation();

        // Only the immediate result is checked here; the uploads and registration are polled for
        // below.
        assertEquals(false, sync().hasError());

        // All four effects are polled together: local rows deleted, a user id stored, the premium
        // flag cleared and a premium request on the server.
        Waits.until(() -> new SignalDao().getAll().isEmpty() && !user.getId().isEmpty() && !user.isRequestPremium()
                && !Servers.api().premiumRequests().isEmpty());
        JsonObject signal = Servers.api().signals().get(0);
        assertEquals("Claro", signal.getAsJsonObject("carrier").get("name").getAsString());
        // -23.55 is the latitude of PhoneFixture.fix(), carried from the broadcast through the
        // stored Signal into the upload.
        assertEquals(-23.55, signal.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
        assertEquals("ana@example.com", signal.getAsJsonObject("user").get("email").getAsString());
        Map<String, JsonObject> users = Servers.api().users();
        assertEquals(1, users.size());
        // The server keys users by the id the app stored, so this lookup also checks that the
        // local id matches the registration.
        JsonObject registered = users.get(user.getId());
        assertEquals("ana@example.com", registered.get("email").getAsString());
        assertEquals(user.getDeviceToken(), registered.get("deviceToken").getAsString());
        assertEquals("+5511999990000", Servers.api().premiumRequests().get(0).get("phoneNumber").getAsString());
    }

    /** Idles the main looper for a while: time for answers that should change nothing. */
    private static void idleFor(long millis) {
        // The condition turns true only after the deadline, so for example 1500 keeps the looper
        // running for about 1.5 seconds.
        long end = System.currentTimeMillis() + millis;
        Waits.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void unreachableServerKeepsSignalsAndPremiumRequestAndLeavesUserUnregistered() throws Exception {
        user.setPhoneNumber("+5511999990000");
        user.setEmail("ana@example.com");
        user.setRequestPremium(true);
        storeSignalFromLocation();
        // The servers stop after the Signal is stored, so only the sync calls meet an unreachable
        // server.
        Servers.stop();

        sync();

        // There is nothing to poll for when success means no change, so a fixed wait gives failed
        // calls time to come back.
        idleFor(1500);
        assertEquals(1, new SignalDao().getAll().size());
        // An empty id means no registration was recorded locally.
        assertEquals("", user.getId());
        assertTrue(user.isRequestPremium());
    }

    @Test
    public void userWithoutEmailIsNeitherRegisteredNorSendsPremiumRequestButSignalsGo() throws Exception {
        user.setPhoneNumber("+5511999990000");
        user.setRequestPremium(true);
        storeSignalFromLocation();

        sync();

        // Signals upload even without an email; the extra 500 ms gives any registration or premium
        // call time to appear if one was wrongly made.
        Waits.until(() -> new SignalDao().getAll().isEmpty());
        idleFor(500);
        // Without an email, the uploaded Signal still names its user by phone number.
        assertEquals("+5511999990000", Servers.api().signals().get(0).getAsJsonObject("user").get("phoneNumber").getAsString());
        assertTrue(Servers.api().users().isEmpty());
        assertTrue(Servers.api().premiumRequests().isEmpty());
        // The premium flag stays set, so the request remains pending for a later sync.
        assertTrue(user.isRequestPremium());
    }
}
