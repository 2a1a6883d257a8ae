// Stand-in for the Digits SDK (phone-number sign-in service): the result callback of Digits.authenticate.
package com.digits.sdk.android;

public interface AuthCallback {
    void success(DigitsSession session, String phoneNumber);

    void failure(DigitsException exception);
}
