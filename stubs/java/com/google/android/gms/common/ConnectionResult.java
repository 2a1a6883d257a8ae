// Stand-in for Google Play services' ConnectionResult (not usable here): the error code of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
