/*
 * Answers every raw reading by calling the system TelephonyManager directly, with no reflection
 * and no slot or subscription selection; the derived values come from BaseTelephony.
 */
package br.com.quabenix.android.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class DefaultTelephony extends BaseTelephony {
    TelephonyManager telephonyManager;

    DefaultTelephony(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events) {
        // Events is a bitmask of PhoneStateListener LISTEN_ flags, passed through unchanged.
        telephonyManager.listen(phoneStateListener, events);
    }

    @Override
    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }

    @Override
    public CellLocation getCellLocation() {
        return telephonyManager.getCellLocation();
    }

    @Override
    public String getNetworkOperatorName() {
        return telephonyManager.getNetworkOperatorName();
    }

    @Override
    public String getNetworkOperator() {
        return telephonyManager.getNetworkOperator();
    }

    @Override
    public boolean isNetworkRoaming() {
        return telephonyManager.isNetworkRoaming();
    }

    @Override
    public int getNetworkTypeId() {
        // BaseTelephony.getCurrentNetworkType uses this value as an ordinal into NetworkType.
        return telephonyManager.getNetworkType();
    }

    @Override
    public int getSimState() {
        // isSimReady compares this against TelephonyManager.SIM_STATE_READY.
        return telephonyManager.getSimState();
    }

    @Override
    public String getSimOperator() {
        return telephonyManager.getSimOperator();
    }

    @Override
    public String getSimOperatorName() {
        return telephonyManager.getSimOperatorName();
    }

}
