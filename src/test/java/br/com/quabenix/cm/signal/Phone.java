package br.com.quabenix.cm.signal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The Robolectric phone set as a device with one ready GSM SIM, and the readings it gives. */
final class Phone {

    static final String CARRIER = "Alpha";
    static final String IMEI = "356938035643809";

    private Phone() {
    }

    /** SIM of operator 724-05 named "Alpha" on LTE, in GSM cell 1234 of area 56; not yet in service. */
    static ShadowTelephonyManager readySim() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setSimOperator("72405");
        tm.setSimOperatorName(CARRIER);
        tm.setDeviceId(IMEI);
        tm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(56, 1234);
        tm.setCellLocation(cell);
        return tm;
    }

    static ServiceState serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        return serviceState;
    }

    /** A GSM reading of rssi dBm: -113 is ASU 0 (no signal), -107 ASU 3 (weak), -73 ASU 20. */
    static SignalStrength gsm(int rssi) {
        CellSignalStrengthGsm gsm = ReflectionHelpers.callConstructor(CellSignalStrengthGsm.class,
                ClassParameter.from(int.class, rssi), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, Integer.MAX_VALUE));
        return ReflectionHelpers.callConstructor(SignalStrength.class,
                ClassParameter.from(CellSignalStrengthCdma.class, ReflectionHelpers.callConstructor(CellSignalStrengthCdma.class)),
                ClassParameter.from(CellSignalStrengthGsm.class, gsm),
                ClassParameter.from(CellSignalStrengthWcdma.class, ReflectionHelpers.callConstructor(CellSignalStrengthWcdma.class)),
                ClassParameter.from(CellSignalStrengthTdscdma.class, ReflectionHelpers.callConstructor(CellSignalStrengthTdscdma.class)),
                ClassParameter.from(CellSignalStrengthLte.class, ReflectionHelpers.callConstructor(CellSignalStrengthLte.class)),
                ClassParameter.from(CellSignalStrengthNr.class, ReflectionHelpers.callConstructor(CellSignalStrengthNr.class)));
    }
}
