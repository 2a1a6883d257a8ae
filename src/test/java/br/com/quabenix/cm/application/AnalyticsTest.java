/*
 * Verifies that user actions on the sign-up, settings and dashboard screens produce tracker hits.
 * The hits are read back from the Robolectric log under the tracker's tag and reduced to
 * category/action/label strings, so each test can compare a plain list. Each test builds its
 * screen, performs taps or preference changes, and then checks that list. The mock servers are
 * started once for the whole class, so screens that call the network get answers.
 */
package br.com.quabenix.cm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;

/** The screens' events reach CrowdMobiApplication.trackEvent and the tracker logs them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        server.Servers.start();
    }

    /** The tracker's hits, as "category/action/label". */
    private static List<String> hits() {
        // Each regex keeps the value after &ec=, &ea= or &el= up to the next comma or closing
        // brace; when a parameter is absent, replaceAll returns the whole message unchanged, so a
        // malformed hit shows up as a long mismatched string rather than vanishing.
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .map(log -> log.msg.replaceAll(".*&ec=([^,}]*).*", "$1") + "/"
                        + log.msg.replaceAll(".*&ea=([^,}]*).*", "$1") + "/"
                        + log.msg.replaceAll(".*&el=([^,}]*).*", "$1"))
                .collect(Collectors.toList());
    }

    @Test
    public void signUpTapsAreTracked() {
        Context context = RuntimeEnvironment.getApplication();
        // The phone reports a line number, which the sign-up screen's phone step reads.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+5511987654321");
        // With the phone-confirmation tutorial already marked seen, the phone button acts at once
        // instead of first opening the tutorial for a result.
        new SystemPreferences(context).setDigitsTutorialView(true);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        activity.findViewById(R.id.btAuthPhone).performClick();
        // Runs the tasks that the phone tap posted before the sign-up button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btSignUp).performClick();
        // Without a plan type the tap is not tracked.
        assertEquals(List.of("Autenticação/Toque/Digits"), hits());

        activity.findViewById(R.id.rbControl).performClick();
        activity.findViewById(R.id.btSignUp).performClick();
        // The log keeps earlier entries, so the second list still starts with the first hit.
        assertEquals(List.of("Autenticação/Toque/Digits", "Autenticação/Toque/Cadastro"), hits());
    }

    @Test
    public void settingsChangesAreTrackedWhileShown() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager()
                .findFragmentById(android.R.id.content);

        ((CheckBoxPreference) fragment.findPreference("pref_signal_notifications")).setChecked(true);
        ((ListPreference) fragment.findPreference("pref_call_rating")).setValue("MAX");
        // Once paused, the screen no longer tracks changes, which is why the background-mode value
        // is missing from the expected list.
        controller.pause();
        ((ListPreference) fragment.findPreference("pref_background_mode")).setValue("HARD");

        assertEquals(List.of("Configurações/Seleção/true", "Configurações/Seleção/MAX"), hits());
    }

    @Test
    public void dashboardPremiumAndNetworkTypeAreTracked() {
        // The stored email is what the premium hit carries as its label.
        new UserPreferences(RuntimeEnvironment.getApplication()).setEmail("ana@example.com");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<View> premium = new ArrayList<>();
        // The premium action is found by its content description, matched against the action's
        // title string.
        activity.getWindow().getDecorView().findViewsWithText(premium, activity.getString(R.string.action_premium),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        premium.get(0).performClick();
        // The network type header works on the comparison page.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        activity.findViewById(R.id.tvNetworkType).performClick();
        ListView types = activity.findViewById(R.id.lvNetworkType);
        assertEquals(View.VISIBLE, types.getVisibility());
        // Position and id 2 pick the third network type; the expected label is read back from the
        // list, so the test does not depend on that list's wording.
        types.performItemClick(null, 2, 2);

        List<String> hits = hits();
        assertTrue(hits.toString(), hits.contains("Premium/Seleção/ana@example.com"));
        assertTrue(hits.toString(), hits.contains("Comparativo/Toque/" + types.getItemAtPosition(2)));
    }
}
