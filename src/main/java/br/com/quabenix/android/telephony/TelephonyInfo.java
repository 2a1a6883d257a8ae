/*
 * Contract for reading carrier, network, SIM and device data for one SIM, and for registering
 * listeners. TelephonyManagerFactory returns it, and DualSimTelephony is one implementation,
 * forwarding each getter to a per-SIM method. The three state constants copy TelephonyManager's
 * call-state extras, so callers can compare broadcast values without importing TelephonyManager.
 */
package br.com.quabenix.android.telephony;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public interface TelephonyInfo {

    String stateIdle = TelephonyManager.EXTRA_STATE_IDLE;
    String stateRinging = TelephonyManager.EXTRA_STATE_RINGING;
    String stateOffhook = TelephonyManager.EXTRA_STATE_OFFHOOK;

    String getCarrierName();

    String getPreparedCarrierName();

    String getMcc();

    String getMnc();

    boolean isSimReady();

    ServiceState getServiceState();

    NetworkType getCurrentNetworkType();

    void listen(PhoneStateListener listener, int events);

    @SuppressWarnings("UnusedParameters")
    void onCellLocationChanged(CellLocation location);

    @SuppressWarnings("UnusedParameters")
    void onServiceStateChanged(ServiceState serviceState);

    String getDeviceId();

    CellLocation getCellLocation();

    String getNetworkOperatorName();

    String getNetworkOperator();

    boolean isNetworkRoaming();

    int getNetworkTypeId();

    /**
     * SIM_STATE_UNKNOWN 	(0):
     * SIM_STATE_ABSENT 	(1):
     * SIM_STATE_PIN_REQUIRED 	(2):
     * SIM_STATE_PUK_REQUIRED 	(3):
     * SIM_STATE_NETWORK_LOCKED 	(4):
     * SIM_STATE_READY 	(5):
     */
    int getSimState();

    String getSimOperator();

    String getSimOperatorName();
}
