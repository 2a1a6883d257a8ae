/*
 * Checks the tutorial screen's four pages: the page indicator text, the skip button that turns
 * into an enter button on the last page, and leaving the screen. Leaving marks the tutorial seen
 * in SystemPreferences and starts the dashboard with the launch extras passed on. Pages are
 * changed with setCurrentItem, and the main looper is idled so the page-change callbacks run
 * before the checks.
 */
package br.com.quabenix.cm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.preferences.SystemPreferences;

/** Four tutorial pages; skip or enter marks the tutorial seen and opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * A field initializer, so each test gets a fresh SystemPreferences object on the application
     * that Robolectric sets up for it.
     */
    private final SystemPreferences system = new SystemPreferences(RuntimeEnvironment.getApplication());

    private TutorialActivity launch() {
        // The type extra is given so the tests can check that it reaches the dashboard unchanged.
        return Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("type", "premium")).setup().get();
    }

    @Test
    public void skipMarksSeenAndOpensDashboard() {
        TutorialActivity activity = launch();
        // The indicator counts from one: page index 0 reads "1 de 4".
        assertEquals("1 de 4", ((TextView) activity.findViewById(R.id.pageIndicator)).getText().toString());
        assertFalse(system.isTutorialView());

        activity.findViewById(R.id.btSkip).performClick();

        assertTrue(system.isTutorialView());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("premium", next.getStringExtra("type"));
    }

    @Test
    public void lastPageTurnsSkipIntoEnterAndSwipingBackRestoresIt() {
        TutorialActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        Button button = activity.findViewById(R.id.btSkip);
        TextView indicator = activity.findViewById(R.id.pageIndicator);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tutorial_enter), button.getText().toString());
        assertEquals(View.GONE, indicator.getVisibility());
        // Reaching the last page marks the tutorial seen on its own, before any button is tapped.
        assertTrue(system.isTutorialView());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tutorial_skip), button.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Index 2 reads "3 de 4", again counting from one.
        assertEquals("3 de 4", indicator.getText().toString());
    }
}
