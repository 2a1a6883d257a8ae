/*
 * Relays the outcome of a Digits phone authentication to the listener set on PhoneAuthFragment:
 * the verified phone on success, the exception on failure. With no listener set, the outcome is
 * dropped.
 */
package br.com.quabenix.cm.ui;

class DigitsCallback implements com.digits.sdk.android.AuthCallback {
    final PhoneAuthFragment fragment;

    DigitsCallback(PhoneAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(com.digits.sdk.android.DigitsSession session, String phone) {
        if (fragment.signUpCallback != null) {
            fragment.signUpCallback.onSuccess(phone);
        }
    }

    @Override
    public void failure(com.digits.sdk.android.DigitsException error) {
        if (fragment.signUpCallback != null) {
            fragment.signUpCallback.onFailure(error);
        }
    }
}
