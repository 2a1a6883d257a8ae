/*
 * Checks the dashboard menu's premium and monitoring entries and the route to the settings screen,
 * with the app talking to the local servers. Views are located by find(), which walks the window's
 * view tree and matches menu entries by content description or text. push() delivers a push
 * message and sync() runs a sync, after which the tests read what the server recorded. One test
 * stops the servers to make a status update fail.
 */
package br.com.quabenix.cm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static br.com.quabenix.cm.PhoneFixture.push;
import static br.com.quabenix.cm.PhoneFixture.sync;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.application.SettingsActivity;
import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.model.RequestMonitoring;
import br.com.quabenix.cm.preferences.SettingsPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.cm.receiver.StartServicesReceiver;
import server.Servers;

/** The premium and monitoring dialogs and the settings screen, from the dashboard's menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stopping and then starting before each test gives every test newly started servers, even
     * after a test left them stopped; the get(0) reads below rely on the server's records
     * beginning with this test's requests.
     */
    @Before
    public void freshServer() throws Exception {
        Servers.stop();
        Servers.start();
    }

    @Test
    public void premiumDialogStoresTheRequestThatTheNextSyncSends() throws Exception {
        UserPreferences user = new UserPreferences(app);
        user.setPhoneNumber("+5511988887777");
        user.setEmail("bia@example.com");
        DashboardActivity activity = dashboard().get();
        // The premium action is found by its content description; its icon starts as the notify
        // variant while the offer is still unseen.
        ImageButton premium = (ImageButton) find(activity, v -> app.getString(R.string.action_premium).equals(v.getContentDescription()));
        assertEquals(R.drawable.ic_bookmark_white_notify_24dp, shadowOf(premium.getDrawable()).getCreatedFromResId());

        premium.performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Signing up shows the response panel and stores the request flag locally before anything
        // is sent.
        dialog.findViewById(R.id.btSignUp).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.premiumResponse).getVisibility());
        assertTrue(user.isRequestPremium());
        dialog.findViewById(R.id.btOk).performClick();
        Waits.until(() -> !dialog.isShowing());
        // Seen: the icon drops its notify variant.
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(premium.getDrawable()).getCreatedFromResId());

        // The request goes out only on sync, and the flag is cleared once it has been sent, which
        // the wait uses as a sign that the server has it.
        sync();
        Waits.until(() -> !user.isRequestPremium());
        JsonObject sent = Servers.api().premiumRequests().get(0);
        assertEquals("+5511988887777", sent.get("phoneNumber").getAsString());
        assertEquals("bia@example.com", sent.get("email").getAsString());
    }

    @Test
    public void monitoringItemAppearsForAStoredRequestAndTheSwitchReachesTheServer() {
        ActivityController<DashboardActivity> controller = dashboard();
        // There is no item before a request is stored; pause and resume make the dashboard check
        // again, after which the item shows.
        assertNull(monitoringItem(controller.get()));
        storeRequest();
        controller.pause().resume();
        Waits.until(() -> monitoringItem(controller.get()) != null);

        monitoringItem(controller.get()).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Operadora Exemplo", ((TextView) dialog.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("rede@example.com", ((TextView) dialog.findViewById(R.id.tvCustomerEmail)).getText().toString());
        SwitchCompat status = (SwitchCompat) dialog.findViewById(R.id.switchStatus);
        // The switch is unchecked because the pushed request has status DISALLOW.
        assertFalse(status.isChecked());

        status.performClick();
        // The click opens a progress dialog, which becomes the latest; the wait needs both the
        // server's record and that dialog closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        Waits.until(() -> !Servers.api().statusUpdates().isEmpty() && !progress.isShowing());
        JsonObject sent = Servers.api().statusUpdates().get(0);
        assertEquals("+5511977776666", sent.get("phoneNumber").getAsString());
        // Turning the switch on sends ALLOW with the user's phone number, then updates the stored
        // row and the state text.
        assertEquals("ALLOW", sent.getAsJsonObject("requestMonitoring").get("status").getAsString());
        assertEquals(RequestMonitoring.Status.ALLOW, new RequestMonitoringDao().getAll().get(0).getStatus());
        assertEquals(app.getString(R.string.request_on), ((TextView) dialog.findViewById(R.id.tvState)).getText().toString());
    }

    @Test
    public void failingStatusUpdateClosesTheProgressShowsAMessageAndKeepsTheStoredStatus() {
        storeRequest();
        DashboardActivity activity = dashboard().get();
        Waits.until(() -> monitoringItem(activity) != null);
        monitoringItem(activity).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        // The servers are stopped only after the dialog is open, so only the status update fails.
        Servers.stop();

        ShadowDialog.getLatestDialog().findViewById(R.id.switchStatus).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Waits.until(() -> !progress.isShowing());
        assertEquals(app.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        // The stored status stays DISALLOW, as pushed.
        assertEquals(RequestMonitoring.Status.DISALLOW, new RequestMonitoringDao().getAll().get(0).getStatus());
    }

    @Test
    public void settingsScreenFromTheMenuStoresTheChoicesThatTheBackgroundStartReads() {
        DashboardActivity dashboard = dashboard().get();
        find(dashboard, v -> v instanceof TextView && app.getString(R.string.menu_settings).equals(((TextView) v).getText().toString()))
                .performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        ListView rows = settings.findViewById(android.R.id.list);
        // Rows: signal notifications, call rating ("after every call" first), background mode ("intense" third).
        shadowOf(rows).performItemClick(0);
        choose(rows, 1, 0);
        choose(rows, 2, 2);
        SettingsPreferences stored = new SettingsPreferences(app);
        assertTrue(stored.isSignalNotifications());
        // The "after every call" entry is stored as MAX.
        assertEquals("MAX", stored.getCallRating());

        // This broadcast starts the background services, which read the stored settings; the
        // "intense" background mode shows up as a periodic sync of 60 seconds on the app's sync
        // account.
        app.sendBroadcast(new Intent(app, StartServicesReceiver.class));
        Waits.until(() -> true);
        Account account = new Account(app.getString(R.string.sync_account_name), "br.com.quabenix.cm.sync");
        assertEquals(60, ContentResolver.getPeriodicSyncs(account, account.type).get(0).period);
    }

    /** Opens a list setting's dialog, lets it draw, then taps an entry. */
    private static void choose(ListView rows, int row, int entry) {
        shadowOf(rows).performItemClick(row);
        // Taken right after the click, so it is the dialog that click opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(dialog).clickOnItem(entry);
        Waits.until(() -> !dialog.isShowing());
    }

    private ActivityController<DashboardActivity> dashboard() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        Waits.until(() -> true);
        return controller;
    }

    /** The request arrives as a push message, which the app stores. */
    private void storeRequest() {
        // The phone number is stored first because the status update sent later carries it.
        new UserPreferences(app).setPhoneNumber("+5511977776666");
        push("REQUEST_MONITORING",
                "{\"status\":\"DISALLOW\",\"customer\":{\"fullname\":\"Operadora Exemplo\",\"email\":\"rede@example.com\"}}");
    }

    private View monitoringItem(Activity activity) {
        // isShown leaves out an entry that is in the hierarchy but hidden, so the item counts only
        // when it is on screen.
        return find(activity, v -> v instanceof TextView && app.getString(R.string.menu_monitoring).equals(((TextView) v).getText().toString())
                && v.isShown());
    }

    private static View find(Activity activity, Predicate<View> match) {
        // Searching from the decor view covers the whole window, not only the content view.
        return find(activity.getWindow().getDecorView(), match);
    }

    private static View find(View view, Predicate<View> match) {
        // A depth-first, pre-order search: a match returns at once, children are searched in index
        // order, and null means nothing under the view matched.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
