package br.com.quabenix.cm.application;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.cm.listener.PhoneStateMonitor;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.Device;
import br.com.quabenix.cm.model.Tower;
import br.com.quabenix.cm.util.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Test screen: takes one reading per SIM slot, builds it into a Signal and logs it.
 */
public class SimTestActivity extends AppCompatActivity {

    SystemInfo batteryHelper;

    // Kept here: a monitor that is collected stops listening before its reading.
    private final PhoneStateMonitor[] monitors = {new PhoneStateMonitor(), new PhoneStateMonitor()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryHelper = new SystemInfo(this);
        // A slot that is missing is only logged by the monitor.
        for (int simIndex = 0; simIndex < monitors.length; simIndex++) {
            monitors[simIndex].startForSim(this, simIndex, new SignalReportListener(this));
        }
    }

    final Device createDevice(TelephonyInfo tm) {
        Device device = new Device();
        device.setModel(Build.MODEL);
        device.setManufacturer(Build.MANUFACTURER);
        device.setImei(tm.getDeviceId());
        return device;
    }

    /**
     * Null when the cell location is not a GSM one.
     */
    final Tower createTower(TelephonyInfo tm) {
        if (!(tm.getCellLocation() instanceof GsmCellLocation)) {
            Log.i("SimTestActivity", "Tower unavailable");
            return null;
        }
        GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
        Tower tower = new Tower();
        tower.setCid(cellLocation.getCid());
        tower.setLac(cellLocation.getLac());
        return tower;
    }

    /**
     * The same readings as the stored signals' carrier: name, MCC and MNC.
     */
    final Carrier createCarrier(TelephonyInfo tm) {
        Carrier carrier = new Carrier();
        carrier.setName(tm.getCarrierName());
        carrier.setMcc(tm.getMcc());
        List<String> mncList = new ArrayList<String>();
        mncList.add(tm.getMnc());
        carrier.setMncList(mncList);
        return carrier;
    }
}
