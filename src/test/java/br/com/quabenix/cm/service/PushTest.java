/*
 * Feeds push messages through the push helper and checks the notification each type posts and the
 * RequestMonitoring rows it stores. It also checks the dialog the dashboard opens when a
 * notification is tapped. A tap is followed from the notification's PendingIntent to SignActivity,
 * which forwards to DashboardActivity, and the dialog is then looked up by fragment tag. The test
 * servers are started once for the whole class. Notification ids 6, 1 and 5 are asserted as the
 * newsletter, the monitoring request and the premium invite.
 */
package br.com.quabenix.cm.service;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.application.SignActivity;
import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.model.RequestMonitoring;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Monitoring payload with an allowed status and a customer whose partner name is what the
     * notification and stored row show. Replacing ALLOW with DISALLOW changes only the status,
     * since that is the only place the text occurs.
     */
    private static final String MONITORING = "{\"status\":\"ALLOW\",\"customer\":{\"fullname\":\"Ana Lima\",\"partner\":{\"name\":\"Claro Empresas\"}}}";

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification notification, String extra) {
        return notification.extras.getCharSequence(extra).toString();
    }

    @Test
    public void eachPushTypeShowsItsNotification() {
        // The newsletter's body is the short message, while its title is fixed and does not come
        // from the payload.
        push("NEWSLETTER", "{\"shortMessage\":\"Nova versão\",\"longMessage\":\"Nova versão com mapas\"}");
        Notification newsletter = notifications().getNotification(6);
        assertEquals("Novidades do CrowdMobi", text(newsletter, Notification.EXTRA_TITLE));
        assertEquals("Nova versão", text(newsletter, Notification.EXTRA_TEXT));

        push("REQUEST_MONITORING", MONITORING);
        Notification monitoring = notifications().getNotification(1);
        assertEquals("Claro Empresas quer acompanhar a qualidade do seu sinal.", text(monitoring, Notification.EXTRA_TEXT));
        List<RequestMonitoring> stored = new RequestMonitoringDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(RequestMonitoring.Status.ALLOW, stored.get(0).getStatus());
        // The stored customer's full name is the partner name from the payload, the same name the
        // notification text uses.
        assertEquals("Claro Empresas", stored.get(0).getCustomer().getFullname());

        // The invite carries no payload, so null is passed as its data.
        push("PREMIUM_INVITE", null);
        assertEquals("Conheça o CrowdMobi Premium!", text(notifications().getNotification(5), Notification.EXTRA_TEXT));
    }

    /** Taps the notification: the signed-up user's launcher screen passes its extras on to the dashboard. */
    private static AppCompatActivity openFromNotification(int id) throws Exception {
        // send fires the notification's PendingIntent, which starts SignActivity first; the
        // dashboard is reached only through that activity's forwarding.
        notifications().getNotification(id).contentIntent.send();
        Intent sign = shadowOf(app()).getNextStartedActivity();
        Activity signActivity = Robolectric.buildActivity(SignActivity.class, sign).setup().get();
        Intent dashboard = shadowOf(signActivity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Building and idling the dashboard runs its setup and any posted work, which shows the
        // dialog chosen by the forwarded extras.
        AppCompatActivity activity = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eachTappedNotificationOpensItsOwnDialogWhateverIsPostedAfterIt() throws Exception {
        givePhone();
        UserPreferences user = new UserPreferences(app());
        user.setPhoneNumber("+5511999990000");
        user.setEmail("ana@example.com");
        // Phone number, email and the tutorial flag make the user count as signed up, so
        // SignActivity forwards to the dashboard instead of stopping there.
        new SystemPreferences(app()).setTutorialView(true);

        push("NEWSLETTER", "{\"shortMessage\":\"Nova versão\",\"longMessage\":\"Nova versão com mapas\"}");
        push("REQUEST_MONITORING", MONITORING);
        // All three pushes are posted before any is tapped, so each tap must still carry its own
        // notification's extras rather than those of the last one posted.
        push("PREMIUM_INVITE", null);

        AppCompatActivity newsletter = openFromNotification(6);
        assertNull(dialog(newsletter, "premiumFragment"));
        assertNull(dialog(newsletter, "requestMonitoring"));

        DialogFragment monitoring = dialog(openFromNotification(1), "requestMonitoring");
        assertTrue(monitoring.getDialog().isShowing());
        // The dialog shows the partner name from the monitoring payload.
        assertEquals("Claro Empresas", ((TextView) monitoring.getView().findViewById(R.id.tvCustomerName)).getText().toString());

        assertTrue(dialog(openFromNotification(5), "premiumFragment").getDialog().isShowing());
    }

    @Test
    public void monitoringRequestWithoutCustomerOrUnknownTypeIsIgnoredAndOnlyTheLatestRequestKept() {
        push("REQUEST_MONITORING", MONITORING);
        // A request without a customer is dropped: it posts nothing and leaves the stored ALLOW
        // request in place.
        push("REQUEST_MONITORING", "{\"status\":\"DISALLOW\"}");
        // An unknown type is ignored even when its payload is valid.
        push("UNKNOWN", MONITORING.replace("ALLOW", "DISALLOW"));
        assertEquals(1, notifications().size());
        assertEquals(RequestMonitoring.Status.ALLOW, new RequestMonitoringDao().getAll().get(0).getStatus());

        // A second complete request replaces the first instead of adding a row, so exactly one
        // DISALLOW row remains.
        push("REQUEST_MONITORING", MONITORING.replace("ALLOW", "DISALLOW"));
        List<RequestMonitoring> stored = new RequestMonitoringDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(RequestMonitoring.Status.DISALLOW, stored.get(0).getStatus());
    }
}
