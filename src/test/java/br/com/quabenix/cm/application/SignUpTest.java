/*
 * Drives the sign-up screen through its three pages (phone, email, plan) with real taps and
 * Robolectric's result passing, and checks what ends up in UserPreferences and SystemPreferences.
 * confirmPhone reproduces the phone step: the first tap opens the phone-confirmation tutorial for
 * a result, the tutorial is built from that intent and continued, and its own result code is fed
 * back to the sign-up screen. Stored values are polled with Waits.until instead of being read
 * once. page reads the pager's index to tell which page the flow has reached.
 */
package br.com.quabenix.cm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.preferences.SystemPreferences;
import br.com.quabenix.cm.preferences.UserPreferences;

/** Sign-up, page by page, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private Context context;
    private UserPreferences user;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        user = new UserPreferences(context);
        // Every test starts with a line number on the phone, which the phone step needs; the last
        // test clears it to make that step fail.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+5511987654321");
    }

    private void addGoogleAccount(String name) {
        // A device account supplies the address that the email page pre-fills; without one the
        // field starts empty.
        shadowOf(AccountManager.get(context)).addAccount(new Account(name, "com.google"));
    }

    private SignActivity launch() {
        return Robolectric.buildActivity(SignActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Taps the phone button, which first opens the Digits tutorial, and continues it. */
    private void confirmPhone(SignActivity activity) {
        activity.findViewById(R.id.btAuthPhone).performClick();
        ShadowActivity.IntentForResult tutorial = shadowOf(activity).getNextStartedActivityForResult();
        DigitsTutorialActivity digits = Robolectric.buildActivity(DigitsTutorialActivity.class, tutorial.intent).setup().get();
        digits.findViewById(R.id.btContinue).performClick();
        assertTrue(digits.isFinishing());
        // Hands back the result code the tutorial actually set, so the test exercises that code
        // rather than a fixed value.
        shadowOf(activity).receiveResult(tutorial.intent, shadowOf(digits).getResultCode(), null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int page(SignActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void signUpStoresUserAndOpensTutorial() {
        addGoogleAccount("ana@example.com");
        SignActivity activity = launch();

        confirmPhone(activity);
        // Continuing the tutorial marks it seen, which is why later phone taps skip it.
        assertTrue(new SystemPreferences(context).isDigitsTutorialView());
        assertEquals(1, page(activity));
        Waits.until(() -> user.getPhoneNumber().equals("+5511987654321"));

        EditText email = activity.findViewById(R.id.etEmail);
        assertEquals("ana@example.com", email.getText().toString());
        activity.findViewById(R.id.btNext).performClick();
        idle();
        assertEquals(2, page(activity));
        // A valid address is stored and the pager moves to the plan page, index 2.
        Waits.until(() -> user.getEmail().equals("ana@example.com"));

        activity.findViewById(R.id.rbPrePaid).performClick();
        activity.findViewById(R.id.btSignUp).performClick();
        Waits.until(activity::isFinishing);

        // The prepaid radio button is stored as the string PREPAID.
        assertEquals("PREPAID", user.getCarrierType());
        assertEquals("+5511987654321", user.getPhoneNumber());
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyEmailShowsErrorAndStays() {
        SignActivity activity = launch();
        confirmPhone(activity);

        EditText email = activity.findViewById(R.id.etEmail);
        // No device account was added, so the field starts empty.
        assertEquals("", email.getText().toString());
        activity.findViewById(R.id.btNext).performClick();

        assertEquals(context.getString(R.string.error_message_sign_email), email.getError().toString());
        assertEquals(1, page(activity));
        // An empty address is never stored: the preference keeps its empty default.
        assertEquals("", user.getEmail());
    }

    @Test
    public void noPlanShowsMessageAndDoesNotFinish() {
        addGoogleAccount("ana@example.com");
        SignActivity activity = launch();
        confirmPhone(activity);
        activity.findViewById(R.id.btNext).performClick();
        idle();

        activity.findViewById(R.id.btSignUp).performClick();
        idle();

        assertEquals(context.getString(R.string.choose_plan_type), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Without a chosen plan nothing is stored and only a toast tells the user to pick one.
        assertEquals("", user.getCarrierType());
    }

    @Test
    public void digitsTutorialOnlyUntilContinuedAndFailureStaysOnPhonePage() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(null);
        SignActivity activity = launch();
        activity.findViewById(R.id.btAuthPhone).performClick();
        ShadowActivity.IntentForResult tutorial = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DigitsTutorialActivity.class.getName(), tutorial.intent.getComponent().getClassName());
        // Back from the tutorial: no result code 1, no authentication, the tutorial comes again.
        shadowOf(activity).receiveResult(tutorial.intent, 0, null);
        assertNull(ShadowToast.getLatestToast());

        confirmPhone(activity);
        // The tutorial was continued but the phone has no line number, so the phone step fails
        // with a toast, stays on page 0 and stores no number.
        assertEquals(context.getString(R.string.error_message_sign_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(activity));
        assertEquals("", user.getPhoneNumber());

        shadowOf(telephony).setLine1Number("+5511987654321");
        activity.findViewById(R.id.btAuthPhone).performClick();
        // With the tutorial already seen, the tap confirms at once: nothing is started for a
        // result and the pager moves to page 1.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, page(activity));
    }
}
