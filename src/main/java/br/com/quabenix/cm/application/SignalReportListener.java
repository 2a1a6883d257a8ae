/*
 * Builds a Signal record from each signal-strength reading and logs it. The record draws on the
 * telephony info and the reading, plus the activity's battery helper and its device, tower and
 * carrier builders. The record is only logged here; it is not stored or sent.
 */
package br.com.quabenix.cm.application;

import android.util.Log;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.cm.listener.SignalStrengthCallback;
import br.com.quabenix.cm.model.App;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.util.TimeAgoFormatter;

import java.util.Date;

class SignalReportListener implements SignalStrengthCallback {

    final SimTestActivity activity;

    SignalReportListener(SimTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrength(TelephonyInfo tm, SignalStrengthIlha ss) {
        Signal signal = new Signal();
        // App.valueOf throws IllegalArgumentException if App has no constant named CM.
        signal.setApp(App.valueOf("CM"));
        signal.setBattery(this.activity.batteryHelper.getBatteryLevel());
        signal.setAppVersion(String.valueOf(38));
        signal.setRoaming(tm.isNetworkRoaming());
        signal.setLevel(ss.getLevelPercent());
        signal.setDbm(ss.getDbm());
        signal.setNetworkType(tm.getCurrentNetworkType().name());
        signal.setNetworkClass(tm.getCurrentNetworkType().generation.code);
        signal.setDevice(this.activity.createDevice(tm));
        signal.setTower(this.activity.createTower(tm));
        signal.setCarrier(this.activity.createCarrier(tm));
        // The date is taken when the callback runs and formatted with the shared ISO format.
        signal.setDate(TimeAgoFormatter.getIsoFormat().format(new Date()));
        Log.i("SimTestActivity", "Signal: " + signal);
    }

}
