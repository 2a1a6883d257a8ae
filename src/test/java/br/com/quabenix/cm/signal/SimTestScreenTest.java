package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static br.com.quabenix.cm.PhoneFixture.app;
import static br.com.quabenix.cm.PhoneFixture.givePhone;
import static br.com.quabenix.cm.PhoneFixture.reportSignal;
import static br.com.quabenix.cm.PhoneFixture.telephony;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import br.com.quabenix.cm.application.SimTestActivity;

/** Job 11: the SIM test screen logs one Signal built from the first reading of each SIM. */
@RunWith(RobolectricTestRunner.class)
public class SimTestScreenTest {

    private static List<String> signalLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimTestActivity")) {
            if (item.msg.startsWith("Signal: ")) {
                logs.add(item.msg);
            }
        }
        return logs;
    }

    private static void open() {
        Robolectric.buildActivity(SimTestActivity.class, new Intent(app(), SimTestActivity.class)).setup();
    }

    @Test
    public void logsOneSignalBuiltFromTheFirstReading() {
        givePhone();
        open();
        reportSignal();
        reportSignal();

        List<String> logs = signalLogs();
        assertEquals(logs.toString(), 1, logs.size());
        String signal = logs.get(0);
        assertTrue(signal, signal.contains("level=64, dbm=-73, battery=45,"));
        assertTrue(signal, signal.contains("networkClass='4G'"));
        assertTrue(signal, signal.contains("carrier=Carrier{name='Claro', mncList=[05], mcc='724'"));
        assertTrue(signal, signal.contains("tower=Tower{cid=5678, lac=1234}"));
    }

    @Test
    public void simNotReadyIsNotListenedTo() {
        givePhone();
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        open();

        assertNull(telephony().getListener());
        assertTrue(signalLogs().isEmpty());
    }
}
