/*
 * Marks a failed reflective call; the method name argument is not kept.
 */
package br.com.quabenix.android.telephony;

class MotorolaTelephonyException extends Exception {
    final MotorolaTelephony telephony;

    public MotorolaTelephonyException(MotorolaTelephony telephony, String methodName) {
        super();
        this.telephony = telephony;
    }
}
