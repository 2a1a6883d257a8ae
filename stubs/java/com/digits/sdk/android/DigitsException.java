// Stand-in for the Digits SDK (phone-number sign-in service): a failed sign-in.
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {

    public DigitsException(String message) {
        super(message);
    }
}
