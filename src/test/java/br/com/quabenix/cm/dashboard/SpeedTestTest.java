/*
 * Exercises the dashboard's speed test against the local servers. A tap or a left drag starts it,
 * and runUntil() advances the phone's clock and traffic counters in step with the bytes the
 * servers actually move. The tests then check the shown results, the uploads the server received,
 * and whether a SignalService start carrying the result was asked for. Tests that stop the servers
 * to cause failures restart them in finally, since startServers() otherwise starts them only once
 * for the class. The remaining tests check UploadManager, PingTester and the SpeedProgress row on
 * their own.
 */
package br.com.quabenix.cm.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.service.SignalService;
import br.com.quabenix.cm.speedtest.PingTester;
import br.com.quabenix.cm.speedtest.UploadManager;
import br.com.quabenix.cm.widget.SpeedProgress;
import server.Servers;

/** The dashboard's speed test, against the speed-test replacements. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signalServiceStarted() and kept for the rest of a test; JUnit makes a new instance
     * per test, so it starts null in each.
     */
    private Intent signalService;

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    /** The most a 500 ms step of the phone's link moves each way: 1 MiB, slower than this machine's loopback. */
    private static final long LINK_STEP_BYTES = 1 << 20;

    /**
     * Runs the phone's clock in 500 ms steps (the speed test's sampling period), each step waiting up to 400 ms
     * for the servers to move bytes, as on a link slower than this machine's loopback; the traffic counters follow
     * the body bytes the servers served (received by the phone) and read (sent by it), at most LINK_STEP_BYTES a step.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The counters start from the servers' current totals, so traffic from earlier tests does
        // not show up as a burst on the first step.
        long received = Servers.bytesServed(), sent = Servers.bytesReceived();
        // At most 300 steps, or 150 s of phone time; the condition is checked before each step, so
        // a condition that already holds advances nothing.
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            long moved = Servers.bytesServed() + Servers.bytesReceived();
            // Waits up to 80 × 5 ms = 400 ms of real time, stopping as soon as either server total
            // changes, so the servers' threads get time to move bytes before the clock moves.
            for (int wait = 0; wait < 80 && moved == Servers.bytesServed() + Servers.bytesReceived(); wait++) {
                Thread.sleep(5);
            }
            // Each counter catches up with the servers by at most 1 MiB a step: 3 MiB served since
            // the last step shows as 1 MiB in each of the next three steps, which caps the speed
            // the app can measure at 2 MiB/s each way.
            received = Math.min(Servers.bytesServed(), received + LINK_STEP_BYTES);
            sent = Math.min(Servers.bytesReceived(), sent + LINK_STEP_BYTES);
            // ShadowTrafficStats takes int values, so the long totals are cast.
            ShadowTrafficStats.setTotalRxBytes((int) received);
            ShadowTrafficStats.setTotalTxBytes((int) sent);
            // Advancing the looper 500 ms fires the app's sampling and any timers due in that
            // window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("speed test not finished", done.getAsBoolean());
    }

    /** Whether a SignalService start has been asked for since the last look; keeps the intent. */
    private boolean signalServiceStarted() {
        // Drains every queued started-service intent and keeps the SignalService one in the field,
        // so once one has been seen the method keeps returning true for the rest of the test.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(SignalService.class.getName())) signalService = intent;
        }
        return signalService != null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean idle(Activity activity) {
        // The tests treat the visible info container as the speed test being at rest, that is,
        // finished or not started.
        return activity.findViewById(R.id.infoContainer).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action, float x) {
        // A single-pointer event at x and mid-height, stamped with the current uptime; it is
        // recycled after dispatch because MotionEvent.obtain draws from a pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void useWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Marks the Wi-Fi NetworkInfo connected and makes it the active network, so the app sees
        // Wi-Fi rather than mobile data.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @Test
    public void tapRunsDownloadThenUploadAndSavesTheResultOnMobileData() throws Exception {
        ShadowTelephonyManager phone = DashboardTest.phone(TelephonyManager.SIM_STATE_READY);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.55);
        here.setLongitude(-46.63);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity activity = DashboardTest.openDashboard();
        // Baselines taken before the tap, so the assertions below count only this test's download
        // bytes and uploads.
        long served = Servers.bytesServed();
        int uploads = Servers.speedTest().uploadedFileSizes().size();

        ((ViewGroup) activity.findViewById(R.id.speedTestDraggable)).getChildAt(0).performClick();
        // The run ends when the app asks for SignalService, whose intent carries the result as the
        // "speedTest" extra.
        runUntil(this::signalServiceStarted);

        // Two fixed fraction digits in the default locale, matching how the screen shows speeds;
        // 12.3 shows as 12.30, or 12,30 where the comma is the decimal sign.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        SpeedTest result = signalService.getParcelableExtra("speedTest");
        assertEquals(format.format(result.getDownload()), text(activity, R.id.tvDownload));
        assertEquals(format.format(result.getUpload()), text(activity, R.id.tvUpload));
        assertTrue(result.getDownload() > 0 && result.getUpload() > 0);
        // More than 1 MiB was served during the download, and the server holds at least one new
        // uploaded file.
        assertTrue(Servers.bytesServed() - served > 1024 * 1024);
        assertTrue(Servers.speedTest().uploadedFileSizes().size() > uploads);
        assertTrue(idle(activity));

        // The signal service samples the SIM when the phone next reports its signal.
        Robolectric.buildService(SignalService.class, signalService).create().startCommand(0, 1);
        SignalDao signals = new SignalDao();
        // The wait reports the signal again on each poll until a Signal row exists, because the
        // service takes its sample only when a report arrives.
        Waits.until(() -> {
            DashboardTest.reportSignal(phone, -83);
            return !signals.getAll().isEmpty();
        });
        Signal saved = signals.getAll().get(0);
        assertEquals(result.getDownload(), saved.getSpeedTest().getDownload());
        assertEquals(result.getUpload(), saved.getSpeedTest().getUpload());
    }

    @Test
    public void dragLeftRunsDownloadOnlyAndOnWifiSavesNothing() throws Exception {
        DashboardTest.phone(TelephonyManager.SIM_STATE_READY);
        useWifi();
        Activity activity = DashboardTest.openDashboard();
        View draggable = activity.findViewById(R.id.speedTestDraggable);
        int uploads = Servers.speedTest().uploadedFileSizes().size();

        // The touches start from the horizontal middle of the draggable.
        float x = draggable.getWidth() / 2f;
        // A touch that the system cancels before any drag is no tap.
        touch(draggable, MotionEvent.ACTION_DOWN, x);
        touch(draggable, MotionEvent.ACTION_CANCEL, x);
        assertTrue(idle(activity));
        touch(draggable, MotionEvent.ACTION_DOWN, x);
        // Ten moves of 15 px to the left, then a release 150 px left of the start; the title
        // switching to download shows that the drag chose download only.
        for (int i = 1; i <= 10; i++) touch(draggable, MotionEvent.ACTION_MOVE, x - 15 * i);
        touch(draggable, MotionEvent.ACTION_UP, x - 150);
        assertEquals(activity.getString(R.string.download_title), text(activity, R.id.tvSpeedTitle));
        runUntil(() -> idle(activity));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDownloadResult).getVisibility());
        assertTrue(NumberFormat.getInstance().parse(text(activity, R.id.tvDownload)).doubleValue() > 0);
        // An unchanged upload count shows no upload ran, and no SignalService request shows that
        // nothing was saved on Wi-Fi.
        assertEquals(uploads, Servers.speedTest().uploadedFileSizes().size());
        assertFalse(signalServiceStarted());
    }

    @Test
    public void failuresEndTheTestWithAMessage() throws Exception {
        DashboardTest.phone(TelephonyManager.SIM_STATE_READY);
        Activity activity = DashboardTest.openDashboard();
        // No speed-test server answers the ping: the progress stops, the screen returns to rest with a message.
        Servers.stop();
        // The restart in finally runs even when the wait fails, so later tests still find the
        // servers.
        try {
            activity.findViewById(R.id.llDownload).performClick();
            // runUntil moves the clock so the app's timeouts can fire and post the slow-test
            // toast.
            runUntil(() -> activity.getString(R.string.speed_test_slow_error_message).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Servers.start();
        }
        assertTrue(idle(activity));
        // The progress row is hidden again, not merely stopped.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.speedProgress).getVisibility());

        // No network: nothing starts, a message follows half a second later.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile and Wi-Fi are both marked disconnected and no network is active, so the app finds
        // no connection at all.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        network.setActiveNetworkInfo(null);
        activity.findViewById(R.id.llUpload).performClick();
        // The message is posted with a delay, so the clock moves 500 ms before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.speed_test_error_message), ShadowToast.getTextOfLatestToast());
    }

    /** An upload manager started again runs a new test, with new jobs. */
    @Test
    public void uploadManagerStartedAgainRunsAgain() throws Exception {
        // Each run adds one result through the callback; the expected count grows with the run, so
        // the second wait needs a new result from the second start.
        List<Float> results = new ArrayList<>();
        UploadManager upload = new UploadManager(app);
        for (int run = 1; run <= 2; run++) {
            upload.start(1000L, "http://speedtest.example/api/speedtest/upload", results::add);
            // A copy of the loop variable, because the lambda needs an effectively final value.
            int runs = run;
            runUntil(() -> results.size() == runs);
        }
    }

    /** The ping only connects: the server then sees the connection closed. */
    @Test
    public void pingClosesItsConnection() throws Exception {
        // The servers are stopped to free port 80 on the loopback address for this plain socket,
        // and are restarted in finally.
        Servers.stop();
        try (ServerSocket server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            // The ping runs before accept is called, so its connection waits in the socket's
            // backlog of 50 and accept then returns it.
            new PingTester().measureLatency("speedtest-a.example");
            try (Socket ping = server.accept()) {
                ping.setSoTimeout(2000);
                // read returns -1 only at end of stream, meaning the ping closed its side; a
                // connection left open and silent would make read throw after the 2 s timeout and
                // fail the test.
                assertEquals(-1, ping.getInputStream().read());
            }
        } finally {
            Servers.start();
        }
    }

    /** The progress row: items from its width, a sweep over all of them, one animation at a time. */
    @Test
    public void progressRowSweepsAllItsItemsOneAnimationAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedProgress progress = new SpeedProgress(activity);
        // The animation is requested before the view has a size, so the items and sweep must be
        // set up once layout gives it 240 px.
        progress.startAnimation();
        activity.setContentView(progress, new ViewGroup.LayoutParams(240, 10)); // items of 50 px, 30 px apart
        shadowOf(Looper.getMainLooper()).idle();
        // Three items of 50 px with 30 px gaps fit in 240 px, while a fourth would need at least
        // 290 px.
        assertEquals(3, progress.getChildCount());
        // Reads the private animator field to drive the sweep directly.
        ValueAnimator sweep = ReflectionHelpers.getField(progress, "animator");
        sweep.setCurrentFraction(0.6f); // the head on the last item
        // The last item, under the head of the sweep, no longer has a white background.
        assertNotEquals(Color.WHITE, ((ColorDrawable) progress.getChildAt(2).getBackground()).getColor());

        // A second start stops the running animator, shown by the first one no longer running, so
        // only one animation runs at a time.
        progress.startAnimation();
        assertFalse(sweep.isRunning());
        // A stop before the delay of a start has passed: no animation begins.
        progress.startAnimationDelayed(1000L);
        progress.stopAnimation();
        // The animator as it stands after the stop; had the delayed start still run after 1 s, the
        // field would hold a different animator by the end of the 2 s.
        ValueAnimator stopped = ReflectionHelpers.getField(progress, "animator");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(stopped, ReflectionHelpers.getField(progress, "animator"));
    }
}
