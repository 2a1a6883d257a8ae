/*
 * Exercises the dashboard's comparison page end to end against a local mock server. Signals are
 * uploaded through CrowdService, the device location is set on the shadow LocationManager, and the
 * page's RecyclerView is read back through ComparativeAdapter. Tapping one row opens a single
 * carrier's details, tapping a second opens a side-by-side comparison, and the network-type list
 * switches which figures rank the carriers. settle advances the main looper's clock in 100 ms
 * steps, so delayed work such as the page's location check runs as the clock moves.
 */
package br.com.quabenix.cm.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.adapter.ComparativeAdapter;
import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.Location;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.rest.CrowdService;
import br.com.quabenix.cm.rest.ResponseCallback;
import br.com.quabenix.cm.ui.CarrierComparisonFragment;
import br.com.quabenix.cm.ui.SingleCarrierInfoFragment;
import br.com.quabenix.cm.util.TimeAgoFormatter;
import server.Servers;

/** The dashboard's second page compares the carriers that the server averaged near the user. */
@RunWith(RobolectricTestRunner.class)
public class CarrierComparisonTest {

    /**
     * The nearby test signals sit at this point or within 0.001 degree of it; one signal is placed
     * several degrees away to test the distance filter.
     */
    private static final double LAT = -23.5505, LON = -46.6333;

    @Before
    public void freshServer() throws Exception {
        // Restarting the server empties it, which upload relies on when it compares the stored
        // count with the number of signals sent.
        Servers.stop();
        Servers.start();
    }

    @Test
    public void secondPageListsNearbyAveragesAndComparesTappedCarriers() {
        // Six signals: three for one carrier on 3G (one with no service and level 0), one each for
        // two other carriers near the point, and one far away; the upper- and lower-case names
        // come back capitalised.
        upload(signal("VIVO", "06", "3G", 80, LAT, LON, 4, 12.5),
                signal("VIVO", "06", "3G", 60, LAT, LON, null, null),
                signal("VIVO", "06", "NO_SERVICE", 0, LAT, LON, null, null),
                signal("tim", "04", "3G", 50, LAT + 0.001, LON, 3, null),
                signal("Claro", "05", "4G", 90, LAT, LON + 0.001, null, null),
                signal("Oi", "31", "3G", 99, -22.9068, -43.1729, null, null));
        setLocation(true, LAT, LON);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        settle(() -> names(activity).contains("Vivo"));
        // First load: every stored signal, ranked on 3G by average level, padded to five rows.
        assertEquals(Arrays.asList("Oi", "Vivo", "Tim", "Claro", " "), names(activity));

        // The page checks the location state three seconds after it is shown; then the user pulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SwipeRefreshLayout swipe = pull(activity);
        settle(() -> !names(activity).contains("Oi"));
        // After the refresh only signals near the fix remain, so the far carrier drops out and two
        // blank rows pad the list to five.
        assertEquals(Arrays.asList("Vivo", "Tim", "Claro", " ", " "), names(activity));
        assertFalse(swipe.isRefreshing());
        // The info line shows the refresh time formatted as just now, so the expected text is
        // built with the same formatter at the current time.
        assertEquals(activity.getString(R.string.comparative_info, 400.0,
                new TimeAgoFormatter(activity).formatTimeAgo(System.currentTimeMillis())), text(activity, R.id.tvInfo));

        // Claro has no 3G figures: its tap selects nothing.
        tapRow(activity, 2);
        // An always-true condition still idles one more second, which gives any result of the tap
        // time to show.
        settle(() -> true);
        assertEquals(null, activity.findViewById(R.id.tvCarrierInfo));
        tapRow(activity, 0);
        settle(() -> activity.findViewById(R.id.tvCarrierInfo) != null);
        assertEquals("Vivo", text(activity, R.id.tvCarrierInfo));
        // Only one of this carrier's signals has a download, 12.5, shown with two decimals; the
        // signals without a speed test do not lower it.
        assertEquals("12.50", text(activity, R.id.tvSpeedAverage));
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.ratingCallQuality)).getRating(), 0f);
        assertEquals("1", text(activity, R.id.tvSignalFalls));
        assertEquals("2", text(activity, R.id.tvDataSource));

        // Choosing a second row switches the detail view to a comparison, with the first chosen
        // carrier in slot 01.
        tapRow(activity, 1);
        settle(() -> activity.findViewById(R.id.tvCarrierInfo01) != null);
        assertEquals("Vivo", text(activity, R.id.tvCarrierInfo01));
        assertEquals("Tim", text(activity, R.id.tvCarrierInfo02));
        TextView signal2 = activity.findViewById(R.id.viewCarrierInfo02).findViewById(R.id.tvSignalAverage);
        // The second carrier has a single 3G signal of level 50, so its average is exactly 50.
        assertEquals("50", signal2.getText().toString());
        // Tapping a chosen carrier again leaves the details of the other one.
        tapRow(activity, 0);
        settle(() -> activity.findViewById(R.id.tvCarrierInfo) != null);
        assertEquals("Tim", text(activity, R.id.tvCarrierInfo));

        // Another network type (the list holds 2G, 3G, 4G) ranks the carriers by its own figures.
        activity.findViewById(R.id.tvNetworkType).performClick();
        // Position 2 selects 4G; the only 4G signal belongs to one carrier, which therefore ranks
        // first.
        shadowOf((ListView) activity.findViewById(R.id.lvNetworkType)).performItemClick(2);
        settle(() -> "Claro".equals(names(activity).get(0)));
        assertEquals("4G", text(activity, R.id.tvNetworkType));
    }

    /** The system re-creates a screen that shows a carrier's details or a comparison (on a rotation, say): both show again. */
    @Test
    public void detailsAndComparisonSurviveRecreation() {
        upload(signal("Vivo", "06", "3G", 80, LAT, LON, null, null), signal("Tim", "04", "3G", 50, LAT, LON, null, null));
        setLocation(true, LAT, LON);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(1);
        settle(() -> names(dashboard).contains("Vivo"));
        // The adapter's entries feed the fragments directly, so the recreated screen gets the same
        // carriers that the page showed.
        ComparativeAdapter adapter = (ComparativeAdapter) ((RecyclerView) dashboard.findViewById(R.id.comparativeListView)).getAdapter();

        // A bare FragmentActivity hosts both fragments, so the result depends only on the
        // fragments' own saved state and not on the dashboard's.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SingleCarrierInfoFragment.newInstance(adapter.getCarrierInfo(0), "3G"))
                .add(android.R.id.content, CarrierComparisonFragment.newInstance(adapter.getCarrierInfo(0), adapter.getCarrierInfo(1), "3G"))
                .commitNow();
        // recreate destroys and rebuilds the activity; the fragments come back from saved state,
        // so their arguments must survive it.
        screen.recreate();
        assertEquals("Vivo", text(screen.get(), R.id.tvCarrierInfo));
        assertEquals("Tim", text(screen.get(), R.id.tvCarrierInfo02));
    }

    @Test
    public void locationOffShowsMessageThatOpensLocationSettings() {
        // Both providers are disabled while a last fix is still set, so only the provider state
        // differs from the other tests.
        setLocation(false, LAT, LON);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The page checks the location state three seconds after it is shown.
        settle(() -> shadowOf((View) activity.findViewById(R.id.tvInfo)).getOnClickListener() != null);
        // The first load came from the server (data of "now"), so the message carries its time.
        String message = activity.getString(R.string.location_disabled_message_time,
                new TimeAgoFormatter(activity).formatTimeAgo(System.currentTimeMillis()));
        assertEquals(message, text(activity, R.id.tvInfo));
        // Pulling to refresh with no fix stops the spinner and keeps the message.
        SwipeRefreshLayout swipe = pull(activity);
        // The pull has no fix to work with, yet the spinner must still stop.
        settle(() -> !swipe.isRefreshing());
        assertEquals(message, text(activity, R.id.tvInfo));
        // Tapping the message opens the system's location settings screen.
        activity.findViewById(R.id.tvInfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void failingServerStopsTheSpinnerAndKeepsTheList() {
        upload(signal("Vivo", "06", "3G", 70, LAT, LON, null, null));
        setLocation(true, LAT, LON);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        settle(() -> names(activity).contains("Vivo"));
        // With the server stopped the refresh fails, and the list from the first load must stay.
        Servers.stop();
        SwipeRefreshLayout swipe = pull(activity);
        settle(() -> !swipe.isRefreshing());
        assertEquals("Vivo", names(activity).get(0));
    }

    /** The user's pull: the layout shows its spinner and calls its refresh listener. */
    private static SwipeRefreshLayout pull(Activity activity) {
        // The refresh layout is found under the pager_content id.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.pager_content);
        // Setting refreshing first copies the gesture's effect, so a test can wait for the page to
        // turn the spinner off.
        swipe.setRefreshing(true);
        // The layout's private listener is read by reflection instead of simulating a pull
        // gesture; the field name ties the test to the support library's internals.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    private static Signal signal(String name, String mnc, String networkClass, int level, double lat, double lon,
                                 Integer callRating, Double download) {
        Carrier carrier = new Carrier();
        carrier.setName(name);
        // Every carrier gets the same country code, with its network code as a one-element list.
        carrier.setMcc("724");
        carrier.setMncList(Arrays.asList(mnc));
        Location location = new Location();
        location.setLatitude(lat);
        location.setLongitude(lon);
        Signal signal = new Signal();
        signal.setCarrier(carrier);
        signal.setLocation(location);
        signal.setNetworkClass(networkClass);
        signal.setLevel(level);
        signal.setCallRating(callRating);
        // A speed test is attached only when a download is given, so other signals carry no speed
        // data.
        if (download != null) {
            SpeedTest speedTest = new SpeedTest();
            speedTest.setDownload(download);
            signal.setSpeedTest(speedTest);
        }
        return signal;
    }

    /** The signals reach the server as the sync uploads them. */
    private static void upload(Signal... signals) {
        // The callback keeps its default methods; completion is observed on the server instead.
        new CrowdService().uploadSignals(new ArrayList<>(Arrays.asList(signals)), new ResponseCallback<Object>() {
        });
        // Waits until the server holds exactly as many signals as were sent, which relies on
        // freshServer having emptied it.
        settle(() -> Servers.api().signals().size() == signals.length);
    }

    private static void setLocation(boolean enabled, double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        // The fix is given to the network provider, the one whose last known location is set
        // below.
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.comparativeListView);
        List<String> names = new ArrayList<>();
        // A missing list yields an empty result rather than an exception, so callers can poll
        // before the page exists.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((ComparativeAdapter) list.getAdapter()).getCarrierInfo(i).getCarrier().getName());
        }
        return names;
    }

    /**
     * getChildAt counts the visible child views, which match adapter positions only while the list
     * is not scrolled.
     */
    private static void tapRow(Activity activity, int index) {
        ((RecyclerView) activity.findViewById(R.id.comparativeListView)).getChildAt(index).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock moving on as a phone's would, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // The deadline uses the real clock while idleFor moves the looper's own clock; the 20 ms
        // sleep gives work on other threads time to deliver results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final second of looper time runs work posted once the condition became true, such as
        // view updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
