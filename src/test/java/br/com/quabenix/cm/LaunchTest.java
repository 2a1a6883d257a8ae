/*
 * Checks which screen the launcher activity leads to on each start, decided only by what is
 * already stored in the preferences. While the phone number and the email are not both stored, the
 * sign-up screen stays open with its phone button shown. Once both are stored, the launcher
 * finishes itself and starts the tutorial, and once the tutorial is marked seen it starts the
 * dashboard instead. Each start goes through launch, which resolves the launcher activity from the
 * package manager, and next, which reads the activity that was started.
 */
package br.com.quabenix.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.application.SignActivity;
import br.com.quabenix.cm.application.TutorialActivity;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;

/** The launcher opens sign-up, the tutorial or the dashboard by what was done before. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** As the home screen does: the manifest's launcher activity, with the given extras. */
    private static Activity launch(Intent extras) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).putExtras(extras);
        // Guards the premise of every test here: if the manifest named another launcher activity,
        // the checks below would be about the wrong screen.
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the class the resolved intent names rather than a fixed class, so the test
        // follows the manifest; setup runs create, start and resume, so any redirect has already
        // happened when it returns.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensSignUpThenTutorialThenDashboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity first = launch(new Intent(Intent.ACTION_MAIN));
        assertFalse(first.isFinishing());
        assertTrue(first.findViewById(R.id.btAuthPhone).isShown());

        UserPreferences user = new UserPreferences(context);
        user.setPhoneNumber("+5511987654321");
        user.setEmail("ana@example.com");
        Activity signedUp = launch(new Intent(Intent.ACTION_MAIN));
        // With both values stored, the launcher finishes instead of showing its sign-up page.
        assertTrue(signedUp.isFinishing());
        assertEquals(TutorialActivity.class.getName(), next(signedUp));

        new SystemPreferences(context).setTutorialView(true);
        // The extra copies what a notification puts in the launch intent, so the check below can
        // see that it reaches the dashboard unchanged.
        Activity again = launch(new Intent(Intent.ACTION_MAIN).putExtra("type", "newsletter"));
        assertTrue(again.isFinishing());
        Intent dashboard = shadowOf(again).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // A notification's extras go along to the next screen.
        assertEquals("newsletter", dashboard.getStringExtra("type"));
    }

    @Test
    public void phoneWithoutEmailStillSignsUp() throws Exception {
        new UserPreferences(RuntimeEnvironment.getApplication()).setPhoneNumber("+5511987654321");
        Activity activity = launch(new Intent(Intent.ACTION_MAIN));
        // A phone number alone keeps the sign-up screen open, so the email is required as well.
        assertFalse(activity.isFinishing());
    }
}
