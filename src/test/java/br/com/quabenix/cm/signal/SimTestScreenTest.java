package br.com.quabenix.cm.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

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
        Robolectric.buildActivity(SimTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimTestActivity.class)).setup();
    }

    @Test
    public void logsSignalBuiltFromFirstReading() {
        ShadowTelephonyManager tm = Phone.readySim();
        open();
        tm.setServiceState(Phone.serviceState(ServiceState.STATE_IN_SERVICE));
        tm.setSignalStrength(Phone.gsm(-73));
        tm.setSignalStrength(Phone.gsm(-51));

        List<String> logs = signalLogs();
        assertEquals(logs.toString(), 1, logs.size());
        String signal = logs.get(0);
        assertTrue(signal, signal.contains("level=64,"));
        assertTrue(signal, signal.contains("networkType='LTE'"));
        assertTrue(signal, signal.contains("Alpha"));
        assertTrue(signal, signal.contains("1234"));
        System.out.println(signal);
    }

    @Test
    public void simNotReadyLogsNothing() {
        ShadowTelephonyManager tm = Phone.readySim();
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        open();
        tm.setSignalStrength(Phone.gsm(-73));

        assertTrue(signalLogs().isEmpty());
    }
}
