/*
 * Marks a failed reflective call on a LollipopTelephony; getMessage starts with "Error on method "
 * followed by the method name.
 */
package br.com.quabenix.android.telephony;

class LollipopTelephonyException extends Exception {
    final LollipopTelephony telephony;
    private String methodName;

    public LollipopTelephonyException(LollipopTelephony telephony, String methodName) {
        super("");
        this.telephony = telephony;
        this.methodName = methodName;
    }

    @Override
    public String getMessage() {
        return "Error on method " + this.methodName + super.getMessage();
    }
}
