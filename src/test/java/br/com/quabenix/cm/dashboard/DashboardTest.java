/*
 * Drives the dashboard end to end under Robolectric. phone() sets up the shadow TelephonyManager,
 * and openDashboard() goes through SignActivity using stored user preferences. startMainService()
 * starts the service that listens to the phone, and reportSignal() pushes a GSM reading and drains
 * the main looper so the screen updates. Each test then reads the resulting views through small
 * helpers: a view's text, the centre oval's colour and the chart's last point. SpeedTestTest also
 * calls the static helpers, and the servers started once for the class answer the carrier lookups.
 */
package br.com.quabenix.cm.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;
import java.util.Iterator;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.application.SignActivity;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;
import br.com.quabenix.cm.rest.CarrierService;
import br.com.quabenix.cm.rest.ResponseCallback;
import br.com.quabenix.cm.service.MainService;
import server.Servers;

/** The dashboard's SIM panel and signal chart, fed by the phone's signal through MainService. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The carrier colour and the CarrierService lookup come from these servers, so they start once
     * before any test of the class.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    /** A Vivo SIM (operator 72406) on LTE, as the phone reports it. */
    static ShadowTelephonyManager phone(int simState) {
        // The settings made here are what the app's TelephonyManager reports in the same test; the
        // shadow is returned so that reportSignal can later set signal strengths on it.
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimState(simState);
        phone.setSimOperatorName("VIVO Brasil");
        phone.setNetworkOperator("72406");
        phone.setNetworkOperatorName("VIVO");
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        return phone;
    }

    /** Launches the app as a signed-up user who has seen the tutorial: SignActivity hands on to the dashboard. */
    static Activity openDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored phone number and email, plus the tutorial flag set as seen, are what make
        // SignActivity forward straight to the dashboard; without them the class-name assertion
        // below fails.
        new UserPreferences(app).setPhoneNumber("+5511999990000");
        new UserPreferences(app).setEmail("ana@example.com");
        new SystemPreferences(app).setTutorialView(true);
        Activity sign = Robolectric.buildActivity(SignActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Robolectric only records the intent SignActivity starts, so the dashboard is built from
        // that same intent and gets whatever SignActivity put in it.
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** Starts MainService, as StartServicesReceiver asks of the system. */
    private static void startMainService() {
        // Flags 0 and start id 1, as for a first plain start of the service.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
    }

    /** The phone reports a GSM reading. */
    static void reportSignal(ShadowTelephonyManager phone, int rssi) {
        // Builds a SignalStrength with a single GSM cell at the given RSSI in dBm; idling the main
        // looper afterwards delivers the listener callbacks and any UI posts before the caller
        // asserts.
        phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int ovalColour(Activity activity) {
        // Reads the default colour of the oval's GradientDrawable, which the dashboard sets to the
        // carrier's colour once the lookup returns.
        return ((GradientDrawable) activity.findViewById(R.id.ivOvalCenter).getBackground()).getColor().getDefaultColor();
    }

    private static DataPointInterface lastChartPoint(Activity activity) {
        // The chart is the first child of frameChart, and its first series holds the readings; the
        // iterator walks x from 0 to Double.MAX_VALUE, and the loop keeps the last point, or null
        // if there are none.
        GraphView graph = (GraphView) ((ViewGroup) activity.findViewById(R.id.frameChart)).getChildAt(0);
        Iterator<DataPointInterface> points = graph.getSeries().get(0).getValues(0, Double.MAX_VALUE);
        DataPointInterface last = null;
        while (points.hasNext()) last = points.next();
        return last;
    }

    @Test
    public void simPanelShowsPhoneSignalWithCarrierColourFromServer() throws Exception {
        ShadowTelephonyManager phone = phone(TelephonyManager.SIM_STATE_READY);
        Activity activity = openDashboard();
        startMainService();
        reportSignal(phone, -83); // ASU 15 of 31
        // The colour arrives asynchronously from the server, so the test polls for it before
        // reading the other fields.
        Waits.until(() -> ovalColour(activity) == 0xFF660099); // Vivo's colour in carriers.json
        assertEquals("Vivo", text(activity, R.id.tvCarrier));
        // -83 dBm gives ASU 15 by the GSM mapping rssi = 2·ASU − 113, and 15/31 is about 48%.
        assertEquals("48%", text(activity, R.id.tvSignalLevel));
        assertEquals("4G", text(activity, R.id.tvConnection));
        Thread.sleep(1100); // the uptime counts the phone's wall-clock time since the connection was stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Sleeping 1.1 s of real time and then advancing the looper by a second lets the counter
        // refresh; the pattern accepts 1 to 9 seconds, so a slow run still passes.
        assertTrue(text(activity, R.id.tvConnectionTime).matches("00:00:0[1-9]"));

        reportSignal(phone, -93); // ASU 10: the minimum drops, the maximum stays
        // -93 dBm gives ASU 10, and 10/31 is about 32%; the minimum follows it while the maximum
        // keeps the earlier 48.
        assertEquals("32%", text(activity, R.id.tvSignalLevel));
        assertEquals("32", text(activity, R.id.tvMinSignal));
        assertEquals("48", text(activity, R.id.tvMaxSignal));
    }

    /** The server knows no carrier under an operator code: its "not found" reaches the caller as an error. */
    @Test
    public void unknownOperatorCodeEndsInAnError() {
        // An array cell lets the anonymous callback record the error for the lambda below to poll;
        // only onError is overridden, so the wait passes only once the reply has gone down the
        // error path.
        VolleyError[] error = new VolleyError[1];
        new CarrierService().findCarrier("72499", "Nenhuma", new ResponseCallback<Carrier>() {
            @Override
            public void onError(VolleyError e) {
                error[0] = e;
            }
        });
        Waits.until(() -> error[0] != null);
    }

    @Test
    public void chartPlotsEachReadingWithItsDbm() {
        ShadowTelephonyManager phone = phone(TelephonyManager.SIM_STATE_READY);
        Activity activity = openDashboard();
        startMainService();
        reportSignal(phone, -83);
        View chart = activity.findViewById(R.id.graph_content);
        // The chart panel's label shows the raw dBm, while the plotted value is the same 48
        // percent the SIM panel shows.
        assertEquals("-83 dBm", ((TextView) chart.findViewById(R.id.tvSignalLevel)).getText().toString());
        assertEquals(48, lastChartPoint(activity).getY(), 0);
    }

    @Test
    public void airplaneModeShowsItsPanelAndZeroesTheChart() {
        ShadowTelephonyManager phone = phone(TelephonyManager.SIM_STATE_READY);
        Activity activity = openDashboard();
        startMainService();
        reportSignal(phone, -83);
        // The setting is written before the broadcast is sent, so a receiver that reads it on the
        // broadcast sees airplane mode on.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        reportSignal(phone, -73); // ignored by the chart while in airplane mode
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the chart's next poll
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warning_content).getVisibility());
        assertEquals(activity.getString(R.string.airplane_mode), text(activity, R.id.tvWarningMessage));
        // The last point is 0, not the 64% that -73 dBm (ASU 20) would give.
        assertEquals(0, lastChartPoint(activity).getY(), 0);
    }

    @Test
    public void missingSimShowsNoSimPanel() {
        // There is no service and no signal report here: the absent SIM alone, seen when the
        // dashboard opens, brings up the warning.
        phone(TelephonyManager.SIM_STATE_ABSENT);
        Activity activity = openDashboard();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.warning_content).getVisibility());
        assertEquals(activity.getString(R.string.no_sim_card_mode), text(activity, R.id.tvWarningMessage));
    }
}
