/*
 * Turns the raw readings each subclass supplies (SIM and network operator codes and names, network
 * type id, SIM state) into derived answers: MCC and MNC, a carrier name, a NetworkType and SIM
 * readiness. SIM values are preferred, network values are the fallback, and blank strings count as
 * absent. The cellLocation and serviceState fields hold the latest values pushed through the two
 * change callbacks, and subclasses read cellLocation as a cached location.
 */
package br.com.quabenix.android.telephony;

import android.annotation.SuppressLint;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Pattern;

@SuppressLint("NewApi")
abstract class BaseTelephony implements TelephonyInfo {
    protected CellLocation cellLocation;
    protected ServiceState serviceState;

    /**
     * Keeps the text before the first separator; Pattern.quote makes "|" match literally instead
     * of as regex alternation. Null or separator-free text comes back unchanged, and a leading
     * separator yields an empty string.
     */
    private String trimAfter(String separator, String text) {
        if (text !=null && text.contains(separator)) {
            return text.split(Pattern.quote(separator))[0];
        } else return text;
    }

    /**
     * Prefers the SIM operator code, falls back to the network operator code, and gives null when
     * both are null or blank.
     */
    private String getOperatorCode() {
        String operatorCode = getSimOperator();
        if (operatorCode == null || operatorCode.trim().equals("")) {
            operatorCode = getNetworkOperator();
            if (operatorCode == null || operatorCode.trim().equals("")) {
                return null;
            }
        }
        return operatorCode;
    }

    @Override
    public NetworkType getCurrentNetworkType() {
        NetworkType result;
        try {
            // The id is used directly as a NetworkType ordinal; a negative or too large id throws
            // here and falls back to UNKNOW.
            result = NetworkType.values()[getNetworkTypeId()];
        } catch (Exception e) {
            result = NetworkType.UNKNOW;
        }
        return result;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        cellLocation = location;
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        serviceState = state;
    }

    /**
     * Returns the first three characters of the operator code, and getMnc returns the
     * rest. A literal "null" counts as absent.
     */
    @Override
    public String getMcc() {
        String operatorCode = getOperatorCode();
        if (operatorCode == null || "null".equalsIgnoreCase(operatorCode)) {
            return null;
        }
        // For example, code "12345" gives MCC "123" here and MNC "45" in getMnc.
        return operatorCode.substring(0, 3);
    }

    @Override
    public String getMnc() {
        String operatorCode = getOperatorCode();
        if (operatorCode == null || "null".equalsIgnoreCase(operatorCode)) {
            return null;
        }
        return operatorCode.substring(3, operatorCode.length());
    }

    @Override
    public String getCarrierName() {
        String simOperatorName;
        try {
            simOperatorName = getSimOperatorName();
            if (simOperatorName != null && !simOperatorName.trim().equals("")) {
                return simOperatorName;
            }

            simOperatorName = getNetworkOperatorName();
            if (simOperatorName != null && !simOperatorName.trim().equals("")) {
                return simOperatorName;
            }

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getPreparedCarrierName() {
        String carrier = getCarrierName();
        try {
            // Keeps the first word, then cuts at "|": "Abc Def|X" becomes "Abc"; a null name
            // passes through as null.
            carrier = trimAfter(" ", carrier);
            carrier = trimAfter("|", carrier);
        } catch (Exception e) {
            Log.e(TelephonyManager.class.getSimpleName(), "getPreparedCarrierName error!", e);
        }
        return carrier;
    }

    @Override
    public boolean isSimReady() {
        boolean resp = false;
        try {
            resp = getSimState() == TelephonyManager.SIM_STATE_READY ? true : false;
        } catch (Exception e) {
            Log.e(TelephonyManager.class.getSimpleName(), "Sim doesn't available. " + e.getLocalizedMessage());
        }
        return resp;
    }

    @Override
    public ServiceState getServiceState() {
        return serviceState;
    }
}
