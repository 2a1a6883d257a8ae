// Stand-in for the Digits SDK (phone-number sign-in service): the session of a confirmed phone number.
package com.digits.sdk.android;

public class DigitsSession {

    private final String phoneNumber;

    public DigitsSession(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
