// Stand-in for Google Play services' ConnectionResult (not usable here): the error code of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {

    /** The location service of the device is missing. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
