package br.com.quabenix.cm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** A single-SIM phone on Claro (72405), LTE, battery at 45%, as the tests' device; and the system's start of services. */
public final class PhoneFixture {

    private PhoneFixture() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    public static void givePhone() {
        ShadowTelephonyManager telephony = telephony();
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("72405");
        telephony.setNetworkOperator("72405");
        telephony.setSimOperatorName("Claro");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDeviceId("356938035643809");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(1234, 5678);
        telephony.setCellLocation(cell);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    public static Location fix() {
        Location location = new Location("gps");
        location.setLatitude(-23.55);
        location.setLongitude(-46.63);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Once the app listens to the phone, reports a GSM reading of -73 dBm (asu 20). */
    public static void reportSignal() {
        Waits.until(() -> telephony().getListener() != null);
        telephony().setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
    }

    /** Runs the started services of the given class as the system would, each until it stops itself; drops the others. */
    public static void runStartedServices(Class<? extends Service> serviceClass) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(serviceClass.getName())) {
                Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
                Waits.until(() -> shadowOf(service).isStoppedBySelf());
            }
        }
    }
}
