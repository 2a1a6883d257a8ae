package br.com.quabenix.cm.ui;

class DigitsCallback implements com.digits.sdk.android.g {
    final PhoneAuthFragment fragment;

    DigitsCallback(PhoneAuthFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The session is ignored and only the phone number is forwarded. With no listener set, both
     * outcomes are dropped.
     */
    @Override
    public void a(com.digits.sdk.android.az session, String phone) {
        if (fragment.signUpCallback != null) {
            fragment.signUpCallback.onSuccess(phone);
        }
    }

    @Override
    public void a(com.digits.sdk.android.ax error) {
        if (fragment.signUpCallback != null) {
            fragment.signUpCallback.onFailure(error);
        }
    }
}
