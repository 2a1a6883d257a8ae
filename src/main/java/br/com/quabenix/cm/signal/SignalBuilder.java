/*
 * Fills a Signal, creating one when null is passed, from a TelephonyInfo and a signal-strength
 * reading. It adds battery level, a fixed app and version, network type and class, device, tower,
 * carrier and an ISO timestamp. Device, tower and carrier are each built in their own try block,
 * so a failure leaves only that part null instead of aborting the build. isValid then rejects
 * signals taken in airplane mode or lacking carrier, device or location.
 */
package br.com.quabenix.cm.signal;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.cm.util.SystemInfo;
import br.com.quabenix.cm.util.TimeAgoFormatter;
import br.com.quabenix.cm.model.App;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.Device;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.model.Tower;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignalBuilder {

    private final SystemInfo deviceInfo;

    public SignalBuilder(Context context) {
        deviceInfo = new SystemInfo(context);
    }

    /**
     * A null service state counts as in service, so the network type is then read from the
     * TelephonyInfo.
     */
    private boolean isOutOfService(TelephonyInfo telephonyInfo) {
        return telephonyInfo.getServiceState() != null
                && telephonyInfo.getServiceState().getState() != ServiceState.STATE_IN_SERVICE;
    }

    private Carrier buildCarrier(TelephonyInfo telephonyInfo) {
        Carrier carrier;
        try {
            carrier = new Carrier();
            carrier.setName(telephonyInfo.getCarrierName());
            carrier.setMcc(telephonyInfo.getMcc());
            List<String> list = new ArrayList<String>();
            // Only the current MNC goes into the list, so the carrier always gets a single-entry
            // list.
            list.add(telephonyInfo.getMnc());
            carrier.setMncList(list);
        } catch (Exception e) {
            Log.e("SignalBuilder", "Carrier unavailable", e);
            carrier = null;
        }
        return carrier;
    }

    private Device buildDevice(TelephonyInfo telephonyInfo) {
        Device device;
        try {
            device = new Device();
            device.setModel(Build.MODEL);
            device.setManufacturer(Build.MANUFACTURER);
            device.setImei(telephonyInfo.getDeviceId());
        } catch (Exception e) {
            Log.e("SignalBuilder", "Device unavailable", e);
            device = null;
        }
        return device;
    }

    private Tower buildTower(TelephonyInfo telephonyInfo) {
        Tower tower;
        try {
            // The cast accepts only a GSM cell location. Another location type throws
            // ClassCastException, and a null location throws on getCid; both are caught and leave
            // the tower null.
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyInfo.getCellLocation();
            tower = new Tower();
            tower.setCid(gsmCellLocation.getCid());
            tower.setLac(gsmCellLocation.getLac());
        } catch (Exception e) {
            Log.e("SignalBuilder", "Tower unavailable", e);
            tower = null;
        }
        return tower;
    }

    public Signal build(Signal signal, TelephonyInfo telephonyInfo, SignalStrengthIlha signalStrengthIlha) {
        if(signal == null) {
            signal = new Signal();
        }
        signal.setApp(App.valueOf("CM"));
        signal.setBattery(deviceInfo.getBatteryLevel());
        signal.setAppVersion(String.valueOf(38));
        signal.setRoaming(telephonyInfo.isNetworkRoaming());
        signal.setLevel(signalStrengthIlha.getLevelPercent());
        signal.setDbm(signalStrengthIlha.getDbm());

        // Out of service sets both type and class to NO_SERVICE. Otherwise the type is the enum
        // constant's name and the class is its generation code.
        if(isOutOfService(telephonyInfo)) {
            signal.setNetworkType("NO_SERVICE");
            signal.setNetworkClass("NO_SERVICE");
        } else {
            signal.setNetworkType(telephonyInfo.getCurrentNetworkType().name());
            signal.setNetworkClass(telephonyInfo.getCurrentNetworkType().generation.code);
        }

        signal.setDevice(buildDevice(telephonyInfo));
        signal.setTower(buildTower(telephonyInfo));
        signal.setCarrier(buildCarrier(telephonyInfo));
        signal.setDate(TimeAgoFormatter.getIsoFormat().format(new Date()));
        return signal;
    }

    /**
     * build never sets location, so a signal passes only if its location was already set before
     * build or is set afterwards.
     */
    public boolean isValid(Signal signal) {
        return !deviceInfo.isAirplaneModeOn() &&
                signal.getCarrier() != null &&
                signal.getDevice() != null &&
                signal.getLocation() != null;
    }
}
