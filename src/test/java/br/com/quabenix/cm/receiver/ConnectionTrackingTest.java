/*
 * Checks how connectivity changes are recorded in ConnectionPreferences and broadcast under the
 * DataConnection action. Each test fakes an active network on the ConnectivityManager shadow,
 * sends the connectivity broadcast and idles the main looper. It then reads the stored name, type,
 * SIM index and time, and the broadcast intents recorded so far. setUp waits for the record made
 * at app start, so each test starts from a settled state.
 */
package br.com.quabenix.cm.receiver;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.preferences.ConnectionPreferences;
import br.com.quabenix.cm.util.TimeAgoFormatter;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackingTest {

    private ConnectionPreferences connection;

    /** The app start has recorded its first connection. */
    @Before
    public void setUp() {
        connection = new ConnectionPreferences(app());
        // The stored name reads NO_CONNECTION until something is recorded, and waiting past it
        // keeps the app start's record apart from a test's own change.
        Waits.until(() -> !connection.getNetworkName().equals("NO_CONNECTION"));
    }

    private static void connectivityChange(NetworkInfo active) {
        // Passing null clears the active network, and the app records that as NO_CONNECTION.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected network as the platform describes it, with its type name. */
    private static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the private field that getTypeName
        // reads is set directly.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** The network names broadcast to the dashboard so far. */
    private static List<String> broadcastNetworks() {
        List<String> networks = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("br.com.quabenix.cmlistener.DataConnection".equals(intent.getAction())) {
                // The default of -2 tells a missing simIndex extra apart from the -1 the app sends
                // for a non-mobile network or no network.
                networks.add(intent.getStringExtra("network") + "@" + intent.getIntExtra("simIndex", -2));
            }
        }
        return networks;
    }

    @Test
    public void mobileConnectionIsStoredWithItsGenerationAndBroadcast() throws Exception {
        givePhone();
        // One second of slack below the current time lets a stored time that lost its sub-second
        // part still fall inside the checked range.
        long before = System.currentTimeMillis() - 1000;

        connectivityChange(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));

        // A mobile network is stored as 4G rather than under its type name, and with SIM index 0.
        Waits.until(() -> connection.getNetworkName().equals("4G"));
        assertEquals(Integer.valueOf(ConnectivityManager.TYPE_MOBILE), connection.getNetworkType());
        assertEquals(Integer.valueOf(0), connection.getSimIndex());
        long time = TimeAgoFormatter.getIsoFormat().parse(connection.getNetworkTime()).getTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
        List<String> networks = broadcastNetworks();
        assertEquals("4G@0", networks.get(networks.size() - 1));
    }

    @Test
    public void onlyAChangedNetworkIsStoredAndBroadcast() {
        // Counting the broadcasts already sent lets the final check ignore the one sent at app
        // start.
        int sent = broadcastNetworks().size();
        connectivityChange(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        // The repeated WIFI change must be neither stored nor broadcast again; if it were, the
        // sublist below would hold two WIFI entries.
        connectivityChange(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertEquals("WIFI", connection.getNetworkName());
        assertEquals(Integer.valueOf(ConnectivityManager.TYPE_WIFI), connection.getNetworkType());

        connectivityChange(null);

        assertEquals("NO_CONNECTION", connection.getNetworkName());
        assertEquals(Integer.valueOf(-1), connection.getNetworkType());
        assertEquals(Integer.valueOf(-1), connection.getSimIndex());
        List<String> networks = broadcastNetworks();
        // Exactly two new broadcasts are expected, one for the first WIFI change and one for the
        // disconnect, each with SIM index -1.
        assertEquals(List.of("WIFI@-1", "NO_CONNECTION@-1"), networks.subList(sent, networks.size()));
    }
}
