/*
 * Checked exception that DualSimTelephony raises when a reflective SIM call fails; it keeps the
 * failing instance.
 */
package br.com.quabenix.android.telephony;

class SimAccessException extends Exception {

    final DualSimTelephony telephony;

    public SimAccessException(DualSimTelephony telephony, String methodName) {
        this.telephony = telephony;
    }
}
