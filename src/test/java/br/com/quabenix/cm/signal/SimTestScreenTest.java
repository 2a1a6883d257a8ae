/*
 * Robolectric tests of SimTestActivity, opened from outside the app by an explicit intent. The
 * first test gives a phone, reports two readings and expects a single logged Signal line with set
 * carrier, tower, device and reading values. The second test makes the SIM absent and expects no
 * telephony listener and no Signal line.
 */
package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.reportSignal;
import static br.com.quabenix.cm.PhoneFixture.telephony;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import br.com.quabenix.cm.application.SimTestActivity;

/** The SIM test screen logs one Signal built from the first reading of each SIM. */
@RunWith(RobolectricTestRunner.class)
public class SimTestScreenTest {

    /**
     * Keeps only messages under the SimTestActivity tag that start with "Signal: ", so other lines
     * from the activity never affect the counts.
     */
    private static List<String> signalLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimTestActivity")) {
            if (item.msg.startsWith("Signal: ")) {
                logs.add(item.msg);
            }
        }
        return logs;
    }

    /** Nothing in the app opens the screen: it is opened from outside, so its manifest entry is exported. */
    private static void open() {
        Intent intent = new Intent().setClassName("br.com.quabenix.cm", SimTestActivity.class.getName());
        // A failure to resolve the intent ends the test with a NullPointerException on the chained
        // calls rather than with this assertion.
        assertTrue(app().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        // setup() takes the activity through create, start, resume and visible, so whatever it
        // does in those callbacks has run before the test reports readings.
        Robolectric.buildActivity(SimTestActivity.class, intent).setup();
    }

    @Test
    public void logsOneSignalBuiltFromTheFirstReading() {
        givePhone();
        open();
        reportSignal();
        // The second report checks that a later reading adds no second Signal line.
        reportSignal();

        List<String> logs = signalLogs();
        // The collected lines are the failure message, so a wrong count shows what was logged.
        assertEquals(logs.toString(), 1, logs.size());
        String signal = logs.get(0);
        assertTrue(signal, signal.contains("level=64, dbm=-73, battery=45,"));
        assertTrue(signal, signal.contains("networkClass='4G'"));
        assertTrue(signal, signal.contains("carrier=Carrier{name='Claro', mncList=[05], mcc='724'"));
        assertTrue(signal, signal.contains("tower=Tower{cid=5678, lac=1234}"));
        // Model and manufacturer come from Build at run time, so the expected text follows the
        // test environment.
        assertTrue(signal, signal.contains("device=Device{model='" + Build.MODEL + "', manufacturer='" + Build.MANUFACTURER
                + "', imei='356938035643809'}"));
    }

    @Test
    public void simNotReadyIsNotListenedTo() {
        givePhone();
        // This is set after givePhone, so this SIM state is what the activity sees when it opens.
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        open();

        // With no listener no reading can arrive, so the empty log follows without reporting any
        // signal.
        assertNull(telephony().getListener());
        assertTrue(signalLogs().isEmpty());
    }
}
