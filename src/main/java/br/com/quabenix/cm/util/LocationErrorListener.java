package br.com.quabenix.cm.util;

/**
 * Receives the int passed from the failure callbacks, or ConnectionResult's getErrorCode() value.
 */
public interface LocationErrorListener {

    void onError(int errorCode);

}
